package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadRunningAidlChecker;
import com.ss.android.socialbase.downloader.aidl.IDownloadRunningChecker;

/**
 * AIDL stub exposing a local running checker across processes.
 */
final class IpcConverter$14 extends IDownloadRunningAidlChecker.Stub {
    final IDownloadRunningChecker checker;

    IpcConverter$14(IDownloadRunningChecker paramIDownloadRunningChecker) {
        this.checker = paramIDownloadRunningChecker;
    }

    public boolean isRunning() throws RemoteException {
        return this.checker.isRunning();
    }
}
