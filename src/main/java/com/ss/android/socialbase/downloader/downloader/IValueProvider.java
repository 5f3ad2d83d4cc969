package com.ss.android.socialbase.downloader.downloader;

/**
 * Local provider of a value for two int keys.
 */
public interface IValueProvider {

    /**
     * Local twin of IDownloadValueAidlProvider; arguments keep the key-then-index order.
     */
    long provide(int key, int index);
}
