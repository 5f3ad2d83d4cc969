package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * AIDL stub forwarding task events straight to the local listener; unlike IpcConverter$2, it
 * forwards null info too.
 */
final class IpcConverter$12 extends IDownloadTaskEventAidlListener.Stub {
    final IDownloadTaskEventListener listener;

    IpcConverter$12(IDownloadTaskEventListener paramIDownloadTaskEventListener) {
        this.listener = paramIDownloadTaskEventListener;
    }

    public void onTaskEvent(DownloadInfo paramDownloadInfo, DownloadException paramDownloadException, int paramInt) throws RemoteException {
        this.listener.onTaskEvent(paramDownloadInfo, paramDownloadException, paramInt);
    }
}
