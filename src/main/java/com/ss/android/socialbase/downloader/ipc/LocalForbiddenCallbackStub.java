/*
 * Wraps a local IDownloadForbiddenCallback as a binder stub. reportForbiddenUrls forwards the URL
 * list to onResult, and isForbidden answers with isEnabled.
 */
package com.ss.android.socialbase.downloader.ipc;

import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlCallback;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenCallback;

import java.util.List;

final class LocalForbiddenCallbackStub extends IDownloadForbiddenAidlCallback.Stub {
    final IDownloadForbiddenCallback callback;

    LocalForbiddenCallbackStub(IDownloadForbiddenCallback callback) {
        this.callback = callback;
    }

    public void reportForbiddenUrls(List<String> urls) {
        this.callback.onResult(urls);
    }

    @Override
    public boolean isForbidden() {
        // The AIDL name isForbidden maps to isEnabled here, and RemoteForbiddenCallback maps it
        // back, so the two names must stay paired.
        return this.callback.isEnabled();
    }
}
