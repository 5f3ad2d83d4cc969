package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadValueAidlProvider;
import com.ss.android.socialbase.downloader.downloader.IValueProvider;

/**
 * Local value provider backed by a remote AIDL provider.
 */
final class RemoteValueProvider implements IValueProvider {
    final IDownloadValueAidlProvider provider;

    RemoteValueProvider(IDownloadValueAidlProvider paramIDownloadValueAidlProvider) {
        this.provider = paramIDownloadValueAidlProvider;
    }

    @Override
    public long provide(int paramInt1, int paramInt2) {
        try {
            return this.provider.provide(paramInt1, paramInt2);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
        // Returns 0 when the remote call fails, so callers cannot tell a real 0 from an IPC
        // failure.
        return 0L;
    }
}
