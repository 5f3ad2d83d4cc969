/*
 * Exposes a DownloadTask to another process. getInfo returns the task's DownloadInfo directly.
 * Every other getter fetches one of the task's collaborators and converts it into its AIDL form
 * through IpcConverter. The conversion runs on every call and nothing is stored here, so the
 * remote side gets whatever object the task holds at the moment of the call.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadRunningAidlChecker;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadValueAidlProvider;
import com.ss.android.socialbase.downloader.aidl.IReadBytesAidlHandler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.IDownloadAidlTask;

final class LocalTaskStub extends IDownloadAidlTask.Stub {
    /**
     * The single source for every getter. It is held by reference, so changes made to the task
     * later show up in subsequent calls.
     */
    final DownloadTask task;

    LocalTaskStub(DownloadTask task) {
        this.task = task;
    }

    @Override
    public DownloadInfo getInfo() throws RemoteException {
        return this.task.getInfo();
    }

    public IReadBytesAidlHandler getReadBytesHandler() throws RemoteException {
        return IpcConverter.toAidlReadBytesHandler(this.task.getReadBytesHandler());
    }

    public IDownloadAidlListener getMainThreadListener() throws RemoteException {
        // The true flag matches this getter's main-thread role. getExtraMainThreadListener also
        // passes true, while getSubThreadListener passes false.
        return IpcConverter.toAidlListener(this.task.getMainThreadListener(), true);
    }

    public IDownloadAidlListener getSubThreadListener() throws RemoteException {
        // Passing false here keeps the sub-thread listener from being treated like the main-thread
        // ones during conversion.
        return IpcConverter.toAidlListener(this.task.getSubThreadListener(), false);
    }

    public IDownloadAidlListener getExtraMainThreadListener() throws RemoteException {
        return IpcConverter.toAidlListener(this.task.getExtraMainThreadListener(), true);
    }

    public IDownloadRunningAidlChecker getRunningChecker() throws RemoteException {
        return IpcConverter.toAidlRunningChecker(this.task.getRunningChecker());
    }

    public IDownloadTaskEventAidlListener getTaskEventListener() throws RemoteException {
        return IpcConverter.toAidlTaskEventListener(this.task.getTaskEventListener());
    }

    public IDownloadForbiddenAidlHandler getForbiddenHandler() throws RemoteException {
        return IpcConverter.toAidlForbiddenHandler(this.task.getForbiddenHandler());
    }

    public IDownloadValueAidlProvider getValueProvider() throws RemoteException {
        return IpcConverter.toAidlValueProvider(this.task.getValueProvider());
    }
}
