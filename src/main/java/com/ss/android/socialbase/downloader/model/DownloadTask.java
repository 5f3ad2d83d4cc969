/*
 * Bundles one download's info with optional callbacks and helpers: a read-bytes handler, three
 * listeners, a running checker, a task-event listener, a forbidden handler and a value provider.
 * The info is fixed at construction. Each part is set through a setter that returns the task, so
 * calls chain, as in new DownloadTask(info).mainThreadListener(l).valueProvider(p). The getters
 * mirror IDownloadAidlTask's one for one, which is what lets IpcConverter expose each part to
 * another process.
 */
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadRunningChecker;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventListener;
import com.ss.android.socialbase.downloader.downloader.IReadBytesHandler;
import com.ss.android.socialbase.downloader.downloader.IValueProvider;

/**
 * A download's info and the parts that IpcConverter carries across processes; each setter
 * returns this.
 */
public class DownloadTask {

    /**
     * The reference is fixed for the task's life, but the DownloadInfo itself stays mutable
     * through its setters, and getInfo shows those changes.
     */
    private final DownloadInfo info;
    private IReadBytesHandler readBytesHandler;
    /**
     * The three listener fields share a type and differ only by which getter and setter reach
     * them; IDownloadAidlTask sends them under transactions 3, 4 and 5.
     */
    private IDownloadListener mainThreadListener;
    private IDownloadListener subThreadListener;
    private IDownloadListener extraMainThreadListener;
    private IDownloadRunningChecker runningChecker;
    private IDownloadTaskEventListener taskEventListener;
    private IDownloadForbiddenHandler forbiddenHandler;
    private IValueProvider valueProvider;

    /**
     * Only info is passed in, unchecked; every part starts null, and its getter returns null until
     * its setter runs.
     */
    public DownloadTask(DownloadInfo info) {
        this.info = info;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public IReadBytesHandler getReadBytesHandler() {
        return readBytesHandler;
    }

    /**
     * Setters do no null check, so passing null clears a part, and a second call replaces the
     * earlier value.
     */
    public DownloadTask readBytesHandler(IReadBytesHandler readBytesHandler) {
        this.readBytesHandler = readBytesHandler;
        return this;
    }

    public IDownloadListener getMainThreadListener() {
        return mainThreadListener;
    }

    public DownloadTask mainThreadListener(IDownloadListener mainThreadListener) {
        this.mainThreadListener = mainThreadListener;
        return this;
    }

    public IDownloadListener getSubThreadListener() {
        return subThreadListener;
    }

    public DownloadTask subThreadListener(IDownloadListener subThreadListener) {
        this.subThreadListener = subThreadListener;
        return this;
    }

    public IDownloadListener getExtraMainThreadListener() {
        return extraMainThreadListener;
    }

    public DownloadTask extraMainThreadListener(IDownloadListener extraMainThreadListener) {
        this.extraMainThreadListener = extraMainThreadListener;
        return this;
    }

    public IDownloadRunningChecker getRunningChecker() {
        return runningChecker;
    }

    public DownloadTask runningChecker(IDownloadRunningChecker runningChecker) {
        this.runningChecker = runningChecker;
        return this;
    }

    public IDownloadTaskEventListener getTaskEventListener() {
        return taskEventListener;
    }

    public DownloadTask taskEventListener(IDownloadTaskEventListener taskEventListener) {
        this.taskEventListener = taskEventListener;
        return this;
    }

    public IDownloadForbiddenHandler getForbiddenHandler() {
        return forbiddenHandler;
    }

    public DownloadTask forbiddenHandler(IDownloadForbiddenHandler forbiddenHandler) {
        this.forbiddenHandler = forbiddenHandler;
        return this;
    }

    public IValueProvider getValueProvider() {
        return valueProvider;
    }

    public DownloadTask valueProvider(IValueProvider valueProvider) {
        this.valueProvider = valueProvider;
        return this;
    }
}
