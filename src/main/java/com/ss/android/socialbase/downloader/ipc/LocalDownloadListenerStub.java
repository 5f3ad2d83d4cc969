/*
 * Adapts a local IDownloadListener to the IDownloadAidlListener binder interface so that code
 * holding only the binder side can drive its callbacks. All eleven callbacks share one shape. When
 * async is true, the call and its arguments are wrapped in a Runnable, posted to IpcConverter's
 * main handler, and the method returns at once. Otherwise the listener runs on whichever thread
 * invoked the stub. The arguments are declared final so the Runnable can still read them after the
 * binder method has returned.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

// Exposes a local listener over AIDL; when async is set, callbacks are posted to the main handler.
final class LocalDownloadListenerStub extends IDownloadAidlListener.Stub {
    /**
     * Fixed at construction, so every callback of one stub uses the same delivery mode, and one
     * event is never handled in both ways.
     */
    final boolean async;
    /**
     * Receives every forwarded call. It is not null-checked here, so a null listener fails on the
     * first callback, on the main thread when async is set.
     */
    final IDownloadListener listener;

    LocalDownloadListenerStub(boolean async, IDownloadListener listener) {
        this.async = async;
        this.listener = listener;
    }

    public void onPrepare(final DownloadInfo downloadInfo) throws RemoteException {
        if (this.async) {
            // Handler posts from one handler run in posting order, so onStart posted before
            // onProgress still reaches the listener first. The caller gets no result and sees no
            // exception from the listener, which runs later.
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onPrepare(downloadInfo);
                }
            });
            // Without this return the listener would also be called synchronously, so each event
            // would be delivered twice.
            return;
        }
        // Synchronous path: anything the listener throws propagates straight back to whoever
        // invoked the stub.
        this.listener.onPrepare(downloadInfo);
    }

    public void onStart(final DownloadInfo downloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(downloadInfo);
                }
            });
            return;
        }
        this.listener.onStart(downloadInfo);
    }

    public void onProgress(final DownloadInfo downloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(downloadInfo);
                }
            });
            return;
        }
        this.listener.onProgress(downloadInfo);
    }

    public void onPause(final DownloadInfo downloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onPause(downloadInfo);
                }
            });
            return;
        }
        this.listener.onPause(downloadInfo);
    }

    public void onSuccess(final DownloadInfo downloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(downloadInfo);
                }
            });
            return;
        }
        this.listener.onSuccess(downloadInfo);
    }

    /**
     * The exception travels with the info unchanged. In the async case both are held by the
     * Runnable until the main thread runs it.
     */
    public void onFailed(final DownloadInfo downloadInfo, final DownloadException exception) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(downloadInfo, exception);
                }
            });
            return;
        }
        this.listener.onFailed(downloadInfo, exception);
    }

    public void onCanceled(final DownloadInfo downloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onCanceled(downloadInfo);
                }
            });
            return;
        }
        this.listener.onCanceled(downloadInfo);
    }

    public void onFirstStart(final DownloadInfo downloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFirstStart(downloadInfo);
                }
            });
            return;
        }
        this.listener.onFirstStart(downloadInfo);
    }

    public void onFirstSuccess(final DownloadInfo downloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFirstSuccess(downloadInfo);
                }
            });
            return;
        }
        this.listener.onFirstSuccess(downloadInfo);
    }

    public void onRetry(final DownloadInfo downloadInfo, final DownloadException exception) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onRetry(downloadInfo, exception);
                }
            });
            return;
        }
        this.listener.onRetry(downloadInfo, exception);
    }

    /**
     * Same dispatch as onRetry, kept as a separate method so the listener can tell a delayed retry
     * apart from an immediate one.
     */
    public void onRetryDelay(final DownloadInfo downloadInfo, final DownloadException exception) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onRetryDelay(downloadInfo, exception);
                }
            });
            return;
        }
        this.listener.onRetryDelay(downloadInfo, exception);
    }
}
