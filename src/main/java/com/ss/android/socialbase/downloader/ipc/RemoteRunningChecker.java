/*
 * Presents a binder IDownloadRunningAidlChecker as a local IDownloadRunningChecker.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadRunningAidlChecker;
import com.ss.android.socialbase.downloader.aidl.IDownloadRunningChecker;

final class RemoteRunningChecker implements IDownloadRunningChecker {
    final IDownloadRunningAidlChecker source;

    RemoteRunningChecker(IDownloadRunningAidlChecker source) {
        this.source = source;
    }

    @Override
    public boolean isRunning() {
        try {
            return this.source.isRunning();
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
        // A failed binder call reports not running, so for example a dead remote process looks the
        // same as a stopped task.
        return false;
    }
}
