/*
 * Local, non-binder callbacks for each stage of a download, each given the DownloadInfo. onFailed,
 * onRetry and onRetryDelay also receive the DownloadException.
 */
package com.ss.android.socialbase.downloader.aidl;

import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Local listener for download lifecycle events.
 */
public interface IDownloadListener {

    void onPrepare(DownloadInfo info);

    void onStart(DownloadInfo info);

    void onProgress(DownloadInfo info);

    void onPause(DownloadInfo info);

    void onSuccess(DownloadInfo info);

    void onFailed(DownloadInfo info, DownloadException e);

    void onCanceled(DownloadInfo info);

    void onFirstStart(DownloadInfo info);

    void onFirstSuccess(DownloadInfo info);

    void onRetry(DownloadInfo info, DownloadException e);

    void onRetryDelay(DownloadInfo info, DownloadException e);
}
