package com.ss.android.socialbase.downloader.aidl;

import java.util.List;

/**
 * Local callback the forbidden handler reports URLs to.
 */
public interface IDownloadForbiddenCallback {

    /**
     * Receives the URLs the handler reports.
     */
    void onResult(List<String> urls);

    /**
     * Whether the check is on.
     */
    boolean isEnabled();
}
