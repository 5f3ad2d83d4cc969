package com.ss.android.socialbase.downloader.aidl;

/**
 * Local handler deciding whether a download is forbidden.
 */
public interface IDownloadForbiddenHandler {

    /**
     * Returns the handler's decision; the callback may be called during it.
     */
    boolean filterTask(IDownloadForbiddenCallback callback);
}
