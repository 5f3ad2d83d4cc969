package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadValueAidlProvider;
import com.ss.android.socialbase.downloader.downloader.IValueProvider;

/**
 * AIDL stub delegating provide to a local value provider.
 */
final class LocalValueProviderStub extends IDownloadValueAidlProvider.Stub {
    final IValueProvider provider;

    LocalValueProviderStub(IValueProvider paramIValueProvider) {
        this.provider = paramIValueProvider;
    }

    @Override
    public long provide(int paramInt1, int paramInt2) throws RemoteException {
        return this.provider.provide(paramInt1, paramInt2);
    }
}
