/*
 * Adapts the downloader's listener callbacks to a smaller set of abstract hooks. Each override
 * only forwards its DownloadInfo, and the exception where there is one, to the hook for its kind
 * of event. A subclass implements the hooks and gets every shown callback routed to one of them.
 */
package com.ss.android.socialbase.downloader.c;

import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * A download listener with one method per kind of event: the downloader's eleven callbacks arrive
 * in these seven.
 */
public abstract class b implements IDownloadListener {
    // prepared
    public abstract void a(DownloadInfo info);

    // started
    public abstract void b(DownloadInfo info);

    // progress
    public abstract void c(DownloadInfo info);

    // paused
    public abstract void d(DownloadInfo info);

    // succeeded
    public abstract void e(DownloadInfo info);

    // failed, or failed and retrying
    public abstract void a(DownloadInfo info, DownloadException e);

    // canceled
    public abstract void f(DownloadInfo info);

    @Override
    public void onPrepare(DownloadInfo info) {
        a(info);
    }

    @Override
    public void onStart(DownloadInfo info) {
        b(info);
    }

    /**
     * Shares b(info) with onStart, so a subclass cannot tell a first start from a later one.
     */
    @Override
    public void onFirstStart(DownloadInfo info) {
        b(info);
    }

    @Override
    public void onProgress(DownloadInfo info) {
        c(info);
    }

    @Override
    public void onPause(DownloadInfo info) {
        d(info);
    }

    @Override
    public void onSuccess(DownloadInfo info) {
        e(info);
    }

    @Override
    public void onFirstSuccess(DownloadInfo info) {
        // Same hook as onSuccess; a first success gets no separate call.
        e(info);
    }

    @Override
    public void onFailed(DownloadInfo info, DownloadException e) {
        a(info, e);
    }

    @Override
    public void onRetry(DownloadInfo info, DownloadException e) {
        // Retries go to the same hook as a final failure, and the hook receives no flag telling
        // them apart.
        a(info, e);
    }

    @Override
    public void onRetryDelay(DownloadInfo info, DownloadException e) {
        // A delayed retry also ends up in a(info, e), like onFailed and onRetry.
        a(info, e);
    }

    @Override
    public void onCanceled(DownloadInfo info) {
        f(info);
    }
}
