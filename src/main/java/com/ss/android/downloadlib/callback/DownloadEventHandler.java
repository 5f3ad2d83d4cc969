/*
 * Declares the contract for a download event handler: configuration setters that return a handler
 * for chaining, queries for state, progress and total bytes, and permission hooks. Static helpers
 * let the sibling callback classes reach a handler's event config, download model and
 * permission-result hook through a handler reference. A nested listener turns every download
 * callback, whichever fires, into the same Android Message carrying the DownloadInfo and passes it
 * to the object it holds through sendMessage.
 */
package com.ss.android.downloadlib.callback;

import android.os.Message;

import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.c;
import com.ss.android.a.a.b.d;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadEventHandler {

    void release();

    void updateProgress(long fileSize, int progress);

    void setPaused(boolean paused);

    boolean checkState(int status);

    /**
     * Each with* method returns a handler, so configuration calls can be chained in one
     * expression.
     */
    DownloadEventHandler withStatus(int status, d callback);

    DownloadEventHandler withDownloadListener(com.ss.android.a.a.b.a_2 callback);

    DownloadEventHandler withStatusCallback(b callback);

    DownloadEventHandler withCallback(c callback);

    boolean isFinished();

    long getTotalBytes();

    void handlePermissionDenied();

    b getEventConfig();

    c getDownloadModel();

    void onPermissionResult();

    /**
     * These static helpers only call the matching instance method, so passing a null handler
     * throws NullPointerException.
     */
    static b getEventConfig(DownloadEventHandler handler) {
        return handler.getEventConfig();
    }

    static c getDownloadModel(DownloadEventHandler handler) {
        return handler.getDownloadModel();
    }

    static void onPermissionResult(DownloadEventHandler handler) {
        handler.onPermissionResult();
    }

    interface StatusCallback {
        void onStatusUpdate(DownloadInfo downloadInfo);
    }

    /**
     * The wrapped object is set once in the constructor, and every override below shares one path
     * through postMessage.
     */
    class HandlerDownloadListener extends com.ss.android.socialbase.downloader.c.b {
        private com.ss.android.downloadlib.d.f handler;

        HandlerDownloadListener(com.ss.android.downloadlib.d.f handler) {
            this.handler = handler;
        }

        protected com.ss.android.socialbase.downloader.notification.a_2 a() {
            throw new AbstractMethodError();
        }

        @Override
        public void a(DownloadInfo downloadInfo) {
            postMessage(downloadInfo);
        }

        @Override
        public void b(DownloadInfo downloadInfo) {
            postMessage(downloadInfo);
        }

        @Override
        public void c(DownloadInfo downloadInfo) {
            postMessage(downloadInfo);
        }

        @Override
        public void d(DownloadInfo downloadInfo) {
            postMessage(downloadInfo);
        }

        @Override
        public void e(DownloadInfo downloadInfo) {
            postMessage(downloadInfo);
        }

        /**
         * The DownloadException is dropped; only the DownloadInfo reaches the message.
         */
        @Override
        public void a(DownloadInfo downloadInfo,
                      DownloadException baseException) {
            postMessage(downloadInfo);
        }

        @Override
        public void f(DownloadInfo downloadInfo) {
            postMessage(downloadInfo);
        }

        // Forwards every download state change to the handler as message 3.
        private void postMessage(DownloadInfo downloadInfo) {
            // Message.obtain takes a Message from Android's pool where one is free, instead of
            // allocating a new one for each callback.
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = downloadInfo;

            handler.sendMessage(msg);
        }
    }
}
