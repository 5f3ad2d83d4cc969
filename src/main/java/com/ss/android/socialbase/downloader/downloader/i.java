package com.ss.android.socialbase.downloader.downloader;

/**
 * How many chunks a download of this length is split into.
 */
public interface i {
    int a(long contentLength);
}
