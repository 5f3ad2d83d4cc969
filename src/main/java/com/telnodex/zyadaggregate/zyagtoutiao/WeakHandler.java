package com.telnodex.zyadaggregate.zyagtoutiao;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its receiver weakly, so a pending message does not keep an
 * adapter (and its activity) alive.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> mRef;

    /**
     * The receiver is held only weakly, so the caller must keep its own reference to it, or
     * messages may be dropped.
     */
    public WeakHandler(IHandler handler) {
        // Bound to the main looper, so handleMsg runs on the UI thread whichever thread built the
        // handler.
        super(Looper.getMainLooper());
        mRef = new WeakReference<IHandler>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = mRef.get();
        // Messages that arrive after the receiver is collected are discarded.
        if (handler != null) {
            handler.handleMsg(msg);
        }
    }
}
