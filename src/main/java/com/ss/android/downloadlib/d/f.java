package com.ss.android.downloadlib.d;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler a download's events are posted to; its callback handles them on the looper.
 */
public class f extends Handler {
    /**
     * Messages the callback declines fall through to Handler.handleMessage.
     */
    public f(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
