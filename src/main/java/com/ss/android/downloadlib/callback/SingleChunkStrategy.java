/*
 * Returns 1 from a() for every content length, including zero or negative values; the handler
 * field is never read.
 */
package com.ss.android.downloadlib.callback;

class SingleChunkStrategy implements com.ss.android.socialbase.downloader.downloader.i {

    final DownloadEventHandler handler;

    SingleChunkStrategy(DownloadEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public int a(long contentLength) {
        return 1;
    }
}
