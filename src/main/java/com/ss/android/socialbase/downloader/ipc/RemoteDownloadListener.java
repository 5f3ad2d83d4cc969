/*
 * Presents a binder IDownloadAidlListener as a plain IDownloadListener, so download code can
 * notify a listener in another process without handling RemoteException. Each of the eleven
 * callbacks calls the AIDL method of the same name with its arguments. If that call throws
 * RemoteException, the callback prints the stack trace and returns normally, so the event is lost
 * instead of aborting the caller. Nothing here retries or switches threads. Any posting to a main
 * thread is decided by the stub on the far side.
 */
package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

final class RemoteDownloadListener implements IDownloadListener {
    /**
     * The binder proxy every callback goes through. A null value is not checked and would throw
     * NullPointerException, which the RemoteException catch does not handle.
     */
    final IDownloadAidlListener listener;

    RemoteDownloadListener(IDownloadAidlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPrepare(DownloadInfo downloadInfo) {
        try {
            this.listener.onPrepare(downloadInfo);
        } catch (RemoteException localRemoteException) {
            // The failure is only logged. When the far process has died, each later callback such
            // as onProgress or onSuccess fails and logs on its own.
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onStart(DownloadInfo downloadInfo) {
        try {
            this.listener.onStart(downloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
        try {
            this.listener.onProgress(downloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onPause(DownloadInfo downloadInfo) {
        try {
            this.listener.onPause(downloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onSuccess(DownloadInfo downloadInfo) {
        try {
            this.listener.onSuccess(downloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onFailed(DownloadInfo downloadInfo, DownloadException exception) {
        try {
            // Both the info and the exception have to cross the binder boundary in this call. A
            // transport failure drops them together.
            this.listener.onFailed(downloadInfo, exception);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
        try {
            this.listener.onCanceled(downloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onFirstStart(DownloadInfo downloadInfo) {
        try {
            this.listener.onFirstStart(downloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onFirstSuccess(DownloadInfo downloadInfo) {
        try {
            this.listener.onFirstSuccess(downloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onRetry(DownloadInfo downloadInfo, DownloadException exception) {
        try {
            this.listener.onRetry(downloadInfo, exception);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onRetryDelay(DownloadInfo downloadInfo, DownloadException exception) {
        try {
            // Same swallow-and-log handling as every other callback, so a failed retry-delay
            // notice leaves the caller's retry flow running.
            this.listener.onRetryDelay(downloadInfo, exception);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }
}
