/*
 * Wraps an optional permission callback so that both outcomes notify the handler through
 * onPermissionResult first, then reach the wrapped callback.
 */
package com.ss.android.downloadlib.callback;

import com.ss.android.a.a.a.h;

class ForwardingPermissionCallback implements h {

    final DownloadEventHandler handler;

    /**
     * May be null; in that case only the handler is notified.
     */
    final h callback;

    ForwardingPermissionCallback(DownloadEventHandler handler, h callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void a() {
        DownloadEventHandler.onPermissionResult(handler);
        if (callback != null) {
            callback.a();
        }
    }

    @Override
    public void a(String perm) {
        DownloadEventHandler.onPermissionResult(handler);
        if (callback != null) {
            callback.a(perm);
        }
    }
}
