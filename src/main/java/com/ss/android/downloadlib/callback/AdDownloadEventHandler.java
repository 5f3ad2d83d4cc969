/*
 * Keeps one ad download's status, byte size and progress, together with the app's event config,
 * download model and listeners. download prepares the info, marks the handler paused, settles the
 * storage permission and returns a task whose main-thread listener is built on handler.
 * handleMessage then updates status and progress from each posted DownloadInfo. setPaused,
 * withStatus, handlePermissionDenied, onPermissionResult and handleMessage all write status, so
 * the last write wins. release drops pending messages and every listener and config reference.
 */
package com.ss.android.downloadlib.callback;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.c;
import com.ss.android.a.a.b.d;
import com.ss.android.downloadlib.b.g;
import com.ss.android.downloadlib.d.f;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * One ad download's state. The downloader reports through the task's listener, whose events
 * arrive here as message 3 on the main thread.
 */
public class AdDownloadEventHandler implements DownloadEventHandler, Handler.Callback {
    /**
     * Bound to the main looper with this as its callback, so posted messages reach handleMessage
     * on the main thread.
     */
    private final f handler = new f(Looper.getMainLooper(), this);
    /**
     * Gets each DownloadInfo in handleMessage only after status and progress are updated.
     */
    private final StatusCallback statusCallback = new DownloadStatusCallback(this);
    private int status;
    private d statusListener;
    private com.ss.android.a.a.b.a_2 downloadListener;
    private b eventConfig;
    private c downloadModel;
    private long totalBytes;
    private int progress;

    /**
     * Starts one ad download: the task splits it in a single chunk and reports to this handler;
     * the action runs once the storage permission is granted, and is told when it is denied.
     */
    public DownloadTask download(Context context, DownloadInfo info, g action) {
        // The chunk count comes from the strategy, given info.G().
        info.setChunkCount(new SingleChunkStrategy(this).a(info.G()));
        // Paused first, so status stays paused until the permission callbacks built next report an
        // answer.
        setPaused(true);
        com.ss.android.a.a.a.h permission = new ForwardingPermissionCallback(this, new PermissionCallback(this, action, context));
        // The check is synchronous: a() or a(perm) runs before the task is returned.
        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permission.a();
        } else {
            permission.a(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return new DownloadTask(info).mainThreadListener(new HandlerDownloadListener(handler));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false for other codes lets Handler fall back to its own handleMessage.
        if (msg.what != 3) {
            return false;
        }
        DownloadInfo info = (DownloadInfo) msg.obj;
        status = info.getStatus();
        // The long product is taken before dividing: 1024 of 4096 gives 102400 / 4096 = 25, where
        // dividing first would give 0. A G() of zero or less gives 0 instead of dividing by zero.
        updateProgress(info.G(), info.G() > 0 ? (int) (info.getCurBytes() * 100 / info.G()) : 0);
        statusCallback.onStatusUpdate(info);
        return true;
    }

    @Override
    public void release() {
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        statusListener = null;
        downloadListener = null;
        eventConfig = null;
        downloadModel = null;
    }

    @Override
    public void updateProgress(long fileSize, int progress) {
        this.totalBytes = fileSize;
        this.progress = progress;
    }

    @Override
    public void setPaused(boolean paused) {
        status = paused ? DownloadInfo.STATUS_PAUSED : DownloadInfo.STATUS_DOWNLOADING;
    }

    @Override
    public boolean checkState(int status) {
        return this.status == status;
    }

    @Override
    public DownloadEventHandler withStatus(int status, d callback) {
        this.status = status;
        this.statusListener = callback;
        return this;
    }

    @Override
    public DownloadEventHandler withDownloadListener(com.ss.android.a.a.b.a_2 callback) {
        this.downloadListener = callback;
        return this;
    }

    @Override
    public DownloadEventHandler withStatusCallback(b callback) {
        this.eventConfig = callback;
        return this;
    }

    @Override
    public DownloadEventHandler withCallback(c callback) {
        this.downloadModel = callback;
        return this;
    }

    @Override
    public boolean isFinished() {
        // True once progress reaches 100. Progress can pass 100 when current bytes exceed G().
        return progress >= 100;
    }

    @Override
    public long getTotalBytes() {
        return totalBytes;
    }

    // Denied: the download can't go on.
    @Override
    public void handlePermissionDenied() {
        status = DownloadInfo.STATUS_FAILED;
    }

    @Override
    public b getEventConfig() {
        return eventConfig;
    }

    @Override
    public c getDownloadModel() {
        return downloadModel;
    }

    // The request is answered, so the download no longer waits for it.
    @Override
    public void onPermissionResult() {
        setPaused(false);
    }
}
