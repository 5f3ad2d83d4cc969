/*
 * Publishes a local IDownloadForbiddenHandler as a binder stub whose only call asks the handler to
 * filter a task.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlCallback;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenHandler;

final class LocalForbiddenHandlerStub extends IDownloadForbiddenAidlHandler.Stub {
    final IDownloadForbiddenHandler filter;

    LocalForbiddenHandlerStub(IDownloadForbiddenHandler filter) {
        this.filter = filter;
    }

    public boolean checkForbidden(IDownloadForbiddenAidlCallback callback) throws RemoteException {
        // The incoming binder callback is first turned back into a local
        // IDownloadForbiddenCallback through IpcConverter, so the filter never touches AIDL types
        // directly.
        return this.filter.filterTask(IpcConverter.fromAidlForbiddenCallback(callback));
    }
}
