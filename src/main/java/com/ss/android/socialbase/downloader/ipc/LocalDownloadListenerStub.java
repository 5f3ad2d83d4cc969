package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

// Exposes a local listener over AIDL; when async is set, callbacks are posted to the main handler.
final class LocalDownloadListenerStub extends IDownloadAidlListener.Stub {
    /**
     * When true, every callback is posted to the main handler and the binder call returns before
     * the listener runs; the order of posted callbacks is kept.
     */
    final boolean async;
    final IDownloadListener listener;

    LocalDownloadListenerStub(boolean paramBoolean, IDownloadListener paramIDownloadListener) {
        this.async = paramBoolean;
        this.listener = paramIDownloadListener;
    }

    public void onPrepare(final DownloadInfo paramDownloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onPrepare(paramDownloadInfo);
                }
            });
            return;
        }
        // Synchronous path: the listener runs on the calling binder thread.
        this.listener.onPrepare(paramDownloadInfo);
    }

    public void onStart(final DownloadInfo paramDownloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(paramDownloadInfo);
                }
            });
            return;
        }
        this.listener.onStart(paramDownloadInfo);
    }

    public void onProgress(final DownloadInfo paramDownloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(paramDownloadInfo);
                }
            });
            return;
        }
        this.listener.onProgress(paramDownloadInfo);
    }

    public void onPause(final DownloadInfo paramDownloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onPause(paramDownloadInfo);
                }
            });
            return;
        }
        this.listener.onPause(paramDownloadInfo);
    }

    public void onSuccess(final DownloadInfo paramDownloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(paramDownloadInfo);
                }
            });
            return;
        }
        this.listener.onSuccess(paramDownloadInfo);
    }

    public void onFailed(final DownloadInfo paramDownloadInfo, final DownloadException paramDownloadException) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(paramDownloadInfo, paramDownloadException);
                }
            });
            return;
        }
        this.listener.onFailed(paramDownloadInfo, paramDownloadException);
    }

    public void onCanceled(final DownloadInfo paramDownloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onCanceled(paramDownloadInfo);
                }
            });
            return;
        }
        this.listener.onCanceled(paramDownloadInfo);
    }

    public void onFirstStart(final DownloadInfo paramDownloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFirstStart(paramDownloadInfo);
                }
            });
            return;
        }
        this.listener.onFirstStart(paramDownloadInfo);
    }

    public void onFirstSuccess(final DownloadInfo paramDownloadInfo) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onFirstSuccess(paramDownloadInfo);
                }
            });
            return;
        }
        this.listener.onFirstSuccess(paramDownloadInfo);
    }

    public void onRetry(final DownloadInfo paramDownloadInfo, final DownloadException paramDownloadException) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onRetry(paramDownloadInfo, paramDownloadException);
                }
            });
            return;
        }
        this.listener.onRetry(paramDownloadInfo, paramDownloadException);
    }

    public void onRetryDelay(final DownloadInfo paramDownloadInfo, final DownloadException paramDownloadException) throws RemoteException {
        if (this.async) {
            IpcConverter.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onRetryDelay(paramDownloadInfo, paramDownloadException);
                }
            });
            return;
        }
        this.listener.onRetryDelay(paramDownloadInfo, paramDownloadException);
    }
}
