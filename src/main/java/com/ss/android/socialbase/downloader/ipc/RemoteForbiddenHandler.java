/*
 * Presents a binder IDownloadForbiddenAidlHandler as a local IDownloadForbiddenHandler.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenCallback;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenHandler;

final class RemoteForbiddenHandler implements IDownloadForbiddenHandler {
    final IDownloadForbiddenAidlHandler handler;

    RemoteForbiddenHandler(IDownloadForbiddenAidlHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean filterTask(IDownloadForbiddenCallback callback) {
        try {
            // The local callback is wrapped into AIDL form before it is sent, so the remote
            // handler can call back into this process with its result.
            return this.handler.checkForbidden(IpcConverter.toAidlForbiddenCallback(callback));
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
        // Reached only after a RemoteException. The result is false, the same value the remote
        // handler could return itself.
        return false;
    }
}
