package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Local task-event listener that forwards to a remote AIDL listener; RemoteException is printed
 * and swallowed.
 */
final class RemoteTaskEventListener implements IDownloadTaskEventListener {
    final IDownloadTaskEventAidlListener listener;

    RemoteTaskEventListener(IDownloadTaskEventAidlListener paramIDownloadTaskEventAidlListener) {
        this.listener = paramIDownloadTaskEventAidlListener;
    }

    @Override
    public void onTaskEvent(DownloadInfo localDownloadInfo, DownloadException paramDownloadException, int paramInt) {
        // Events with null info are dropped and never sent across the binder.
        if (localDownloadInfo != null) {
            try {
                this.listener.onTaskEvent(localDownloadInfo, paramDownloadException, paramInt);
            } catch (RemoteException localRemoteException) {
                localRemoteException.printStackTrace();
            }
        }
    }
}
