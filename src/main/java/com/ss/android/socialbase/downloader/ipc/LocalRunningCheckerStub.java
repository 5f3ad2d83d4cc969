/*
 * Publishes a local IDownloadRunningChecker as a binder stub that returns the checker's answer as
 * is. On the calling side, RemoteRunningChecker turns a failed binder call into false.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadRunningAidlChecker;
import com.ss.android.socialbase.downloader.aidl.IDownloadRunningChecker;

final class LocalRunningCheckerStub extends IDownloadRunningAidlChecker.Stub {
    final IDownloadRunningChecker checker;

    LocalRunningCheckerStub(IDownloadRunningChecker checker) {
        this.checker = checker;
    }

    public boolean isRunning() throws RemoteException {
        return this.checker.isRunning();
    }
}
