package com.ss.android.socialbase.downloader.ipc;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.aidl.IDownloadAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Local listener that forwards each callback to a remote AIDL listener. Each method catches
 * RemoteException, prints it and returns, so a dead remote peer never interrupts the local caller.
 */
final class RemoteDownloadListener implements IDownloadListener {
    final IDownloadAidlListener listener;

    RemoteDownloadListener(IDownloadAidlListener paramIDownloadAidlListener) {
        this.listener = paramIDownloadAidlListener;
    }

    @Override
    public void onPrepare(DownloadInfo paramDownloadInfo) {
        try {
            this.listener.onPrepare(paramDownloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onStart(DownloadInfo paramDownloadInfo) {
        try {
            this.listener.onStart(paramDownloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onProgress(DownloadInfo paramDownloadInfo) {
        try {
            this.listener.onProgress(paramDownloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onPause(DownloadInfo paramDownloadInfo) {
        try {
            this.listener.onPause(paramDownloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onSuccess(DownloadInfo paramDownloadInfo) {
        try {
            this.listener.onSuccess(paramDownloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onFailed(DownloadInfo paramDownloadInfo, DownloadException paramDownloadException) {
        try {
            this.listener.onFailed(paramDownloadInfo, paramDownloadException);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onCanceled(DownloadInfo paramDownloadInfo) {
        try {
            this.listener.onCanceled(paramDownloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onFirstStart(DownloadInfo paramDownloadInfo) {
        try {
            this.listener.onFirstStart(paramDownloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onFirstSuccess(DownloadInfo paramDownloadInfo) {
        try {
            this.listener.onFirstSuccess(paramDownloadInfo);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onRetry(DownloadInfo paramDownloadInfo, DownloadException paramDownloadException) {
        try {
            this.listener.onRetry(paramDownloadInfo, paramDownloadException);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }

    @Override
    public void onRetryDelay(DownloadInfo paramDownloadInfo, DownloadException paramDownloadException) {
        try {
            this.listener.onRetryDelay(paramDownloadInfo, paramDownloadException);
        } catch (RemoteException localRemoteException) {
            localRemoteException.printStackTrace();
        }
    }
}
