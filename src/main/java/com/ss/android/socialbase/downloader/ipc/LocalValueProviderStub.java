/*
 * Serves a local IValueProvider over binder. provide passes the int key and index through and
 * returns the provider's long. On the calling side, RemoteValueProvider substitutes 0 when the
 * binder call fails.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadValueAidlProvider;
import com.ss.android.socialbase.downloader.downloader.IValueProvider;

final class LocalValueProviderStub extends IDownloadValueAidlProvider.Stub {
    final IValueProvider provider;

    LocalValueProviderStub(IValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public long provide(int key, int index) throws RemoteException {
        return this.provider.provide(key, index);
    }
}
