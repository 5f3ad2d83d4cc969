/*
 * Presents a binder IReadBytesAidlHandler as a local IReadBytesHandler, forwarding the count and
 * returning the remote int.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IReadBytesAidlHandler;
import com.ss.android.socialbase.downloader.downloader.IReadBytesHandler;

final class RemoteReadBytesHandler implements IReadBytesHandler {
    final IReadBytesAidlHandler source;

    RemoteReadBytesHandler(IReadBytesAidlHandler source) {
        this.source = source;
    }

    @Override
    public int readBytes(long count) {
        try {
            return this.source.readBytes(count);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
        // After a RemoteException the result is 0, which callers cannot tell apart from a remote
        // read that returned 0.
        return 0;
    }
}
