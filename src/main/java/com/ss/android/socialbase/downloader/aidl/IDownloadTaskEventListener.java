package com.ss.android.socialbase.downloader.aidl;

import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Local listener for task events; info and exception may be null.
 */
public interface IDownloadTaskEventListener {

    /**
     * Declares no RemoteException, so an implementation needs no binder code.
     */
    void onTaskEvent(DownloadInfo info, DownloadException e, int event);
}
