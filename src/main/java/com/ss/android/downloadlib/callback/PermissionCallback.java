/*
 * Bridges a permission result to an action. On a(), it runs action.a(). On a(String), it first
 * calls h.d().a with the context and the value for "ttdownloader_permission_denied", then tells
 * the handler the permission was denied, and then runs action.b().
 */
package com.ss.android.downloadlib.callback;

import android.content.Context;

import com.ss.android.downloadlib.b.g;
import com.ss.android.downloadlib.d.c;

class PermissionCallback implements com.ss.android.a.a.a.h {

    final DownloadEventHandler handler;

    final g action;

    final Context context;

    PermissionCallback(DownloadEventHandler handler, g action, Context context) {
        this.handler = handler;
        this.action = action;
        this.context = context;
    }

    @Override
    public void a() {
        action.a();
    }

    @Override
    public void a(String perm) {
        h.d().a(context, c.b("ttdownloader_permission_denied"), null, h.p());

        handler.handlePermissionDenied();
        action.b();
    }
}
