/*
 * Presents a binder IDownloadValueAidlProvider as a local IValueProvider, passing the key and
 * index through.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadValueAidlProvider;
import com.ss.android.socialbase.downloader.downloader.IValueProvider;

final class RemoteValueProvider implements IValueProvider {
    final IDownloadValueAidlProvider provider;

    RemoteValueProvider(IDownloadValueAidlProvider provider) {
        this.provider = provider;
    }

    @Override
    public long provide(int key, int index) {
        try {
            return this.provider.provide(key, index);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
        // After a RemoteException the result is 0L, which cannot be told apart from a real value
        // of 0.
        return 0L;
    }
}
