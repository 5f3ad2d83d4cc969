/*
 * Presents a binder IDownloadForbiddenAidlCallback as a local IDownloadForbiddenCallback. onResult
 * forwards the URL list, and isEnabled asks the remote side's isForbidden. Both methods log and
 * swallow RemoteException.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlCallback;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenCallback;

import java.util.List;

final class RemoteForbiddenCallback implements IDownloadForbiddenCallback {
    final IDownloadForbiddenAidlCallback callback;

    RemoteForbiddenCallback(IDownloadForbiddenAidlCallback callback) {
        this.callback = callback;
    }

    public void onResult(List<String> urls) {
        try {
            this.callback.reportForbiddenUrls(urls);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    public boolean isEnabled() {
        // Starts as false, so a failed binder call reports the callback as not enabled instead of
        // throwing.
        boolean result = false;
        try {
            result = this.callback.isForbidden();
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
        return result;
    }
}
