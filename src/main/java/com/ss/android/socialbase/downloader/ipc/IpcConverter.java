/*
 * Translates each part of a download task between its in-process interface and the binder
 * interface used across processes. The to... methods take a local object and return a binder-side
 * stub built over it. The from... methods take the binder-side types that IDownloadAidlTask's
 * getters return and give back the matching local interface built over them. Every method checks
 * only for null before constructing its wrapper. A single main-looper Handler is made lazily and
 * shared by all callers.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.aidl.IDownloadAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlCallback;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenCallback;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadRunningAidlChecker;
import com.ss.android.socialbase.downloader.aidl.IDownloadRunningChecker;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadTaskEventListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadValueAidlProvider;
import com.ss.android.socialbase.downloader.aidl.IReadBytesAidlHandler;
import com.ss.android.socialbase.downloader.downloader.IReadBytesHandler;
import com.ss.android.socialbase.downloader.downloader.IValueProvider;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.IDownloadAidlTask;

/**
 * Converts a download task's parts to their AIDL form (to...) and back (from...). Each method
 * returns null for null. A to... method wraps the local part in one of this package's Local...Stub
 * classes, and a from... method wraps the remote part in one of its Remote... classes.
 */
public class IpcConverter {

    /**
     * Shared by every caller and only written inside the synchronized getter.
     */
    private static Handler mainHandler;

    /** Handler on the main looper, made on first use; async listener callbacks are posted to it. */
    public static synchronized Handler getMainHandler() {
        // The class-level lock makes the null check and the creation one step, so threads racing
        // on the first call all get the same Handler.
        if (mainHandler == null) {
            // Bound to the main looper, so whatever is posted runs on the main thread whichever
            // thread posts it.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static IDownloadAidlTask toAidlTask(DownloadTask task) {
        // The result is an IDownloadAidlTask, so a peer reaches the task's info and each part
        // through that interface's nine transactions.
        return task == null ? null : new LocalTaskStub(task);
    }

    public static IDownloadTaskEventListener fromAidlTaskEventListener(IDownloadTaskEventAidlListener listener) {
        return listener == null ? null : new RemoteTaskEventListener(listener);
    }

    public static IDownloadForbiddenHandler fromAidlForbiddenHandler(IDownloadForbiddenAidlHandler handler) {
        return handler == null ? null : new RemoteForbiddenHandler(handler);
    }

    public static IDownloadForbiddenAidlCallback toAidlForbiddenCallback(IDownloadForbiddenCallback callback) {
        return callback == null ? null : new LocalForbiddenCallbackStub(callback);
    }

    public static IValueProvider fromAidlValueProvider(IDownloadValueAidlProvider provider) {
        return provider == null ? null : new RemoteValueProvider(provider);
    }

    public static IDownloadRunningChecker fromAidlRunningChecker(IDownloadRunningAidlChecker checker) {
        return checker == null ? null : new RemoteRunningChecker(checker);
    }

    public static IDownloadListener fromAidlListener(IDownloadAidlListener listener) {
        // Pairs with toAidlListener; DownloadTask's three listeners all have this one type, so the
        // same pair serves each of them.
        return listener == null ? null : new RemoteDownloadListener(listener);
    }

    /** With async true, the returned stub posts each callback to the main handler. */
    public static IDownloadAidlListener toAidlListener(IDownloadListener listener, boolean async) {
        // Only the listener conversion takes an extra flag; every other to... method wraps its
        // argument with nothing else.
        return listener == null ? null : new LocalDownloadListenerStub(async, listener);
    }

    public static IDownloadValueAidlProvider toAidlValueProvider(IValueProvider provider) {
        return provider == null ? null : new LocalValueProviderStub(provider);
    }

    public static IDownloadForbiddenAidlHandler toAidlForbiddenHandler(IDownloadForbiddenHandler handler) {
        return handler == null ? null : new LocalForbiddenHandlerStub(handler);
    }

    public static IDownloadForbiddenCallback fromAidlForbiddenCallback(IDownloadForbiddenAidlCallback callback) {
        // Reverse of toAidlForbiddenCallback.
        return callback == null ? null : new RemoteForbiddenCallback(callback);
    }

    public static IDownloadTaskEventAidlListener toAidlTaskEventListener(IDownloadTaskEventListener listener) {
        // Pairs with fromAidlTaskEventListener, which rebuilds the local type on the other side.
        return listener == null ? null : new LocalTaskEventListenerStub(listener);
    }

    public static IReadBytesAidlHandler toAidlReadBytesHandler(IReadBytesHandler handler) {
        return handler == null ? null : new LocalReadBytesHandlerStub(handler);
    }

    public static IDownloadRunningAidlChecker toAidlRunningChecker(IDownloadRunningChecker checker) {
        // Reverse of fromAidlRunningChecker.
        return checker == null ? null : new LocalRunningCheckerStub(checker);
    }

    public static IReadBytesHandler fromAidlReadBytesHandler(IReadBytesAidlHandler handler) {
        // Reverse of toAidlReadBytesHandler; the local readBytes takes a long and returns an int,
        // like the binder one.
        return handler == null ? null : new RemoteReadBytesHandler(handler);
    }
}
