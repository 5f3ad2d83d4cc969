/*
 * Delivers task events arriving over binder to a local IDownloadTaskEventListener, with the info,
 * the exception and the integer event code passed unchanged.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * AIDL stub forwarding task events straight to the local listener; unlike
 * RemoteTaskEventListener, it forwards null info too.
 */
final class LocalTaskEventListenerStub extends IDownloadTaskEventAidlListener.Stub {
    final IDownloadTaskEventListener listener;

    LocalTaskEventListenerStub(IDownloadTaskEventListener listener) {
        this.listener = listener;
    }

    public void onTaskEvent(DownloadInfo downloadInfo, DownloadException exception, int event) throws RemoteException {
        // There is no handler post here, unlike the async mode of LocalDownloadListenerStub, so
        // the listener must cope with being called on whatever thread invoked the stub.
        this.listener.onTaskEvent(downloadInfo, exception, event);
    }
}
