package com.ss.android.socialbase.downloader.downloader;

/**
 * Local handler told how many bytes were read.
 */
public interface IReadBytesHandler {

    /**
     * Local twin of IReadBytesAidlHandler, with the same long-in, int-out shape.
     */
    int readBytes(long count);
}
