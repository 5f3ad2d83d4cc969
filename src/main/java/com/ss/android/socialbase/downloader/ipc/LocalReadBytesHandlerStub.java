/*
 * Exposes a local IReadBytesHandler over binder, passing the requested long count straight through
 * and returning the reader's int result unchanged. RemoteReadBytesHandler is the calling-side
 * counterpart.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IReadBytesAidlHandler;
import com.ss.android.socialbase.downloader.downloader.IReadBytesHandler;

final class LocalReadBytesHandlerStub extends IReadBytesAidlHandler.Stub {
    final IReadBytesHandler reader;

    LocalReadBytesHandlerStub(IReadBytesHandler reader) {
        this.reader = reader;
    }

    public int readBytes(long count) throws RemoteException {
        return this.reader.readBytes(count);
    }
}
