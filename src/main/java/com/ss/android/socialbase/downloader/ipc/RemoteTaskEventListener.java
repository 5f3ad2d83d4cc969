/*
 * Presents a binder IDownloadTaskEventAidlListener as a local IDownloadTaskEventListener, passing
 * the info, exception and event code across unchanged.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

final class RemoteTaskEventListener implements IDownloadTaskEventListener {
    final IDownloadTaskEventAidlListener listener;

    RemoteTaskEventListener(IDownloadTaskEventAidlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTaskEvent(DownloadInfo downloadInfo, DownloadException exception, int event) {
        // An event with null info is dropped without any call or log. The local stub side accepts
        // null, so this is the only place such events are filtered out.
        if (downloadInfo != null) {
            try {
                this.listener.onTaskEvent(downloadInfo, exception, event);
            } catch (RemoteException localRemoteException) {
                localRemoteException.printStackTrace();
            }
        }
    }
}
