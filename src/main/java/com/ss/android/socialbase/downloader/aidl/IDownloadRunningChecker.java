package com.ss.android.socialbase.downloader.aidl;

/**
 * Local check whether a task is still running.
 */
public interface IDownloadRunningChecker {

    /**
     * Called locally, with no binder involved.
     */
    boolean isRunning();
}
