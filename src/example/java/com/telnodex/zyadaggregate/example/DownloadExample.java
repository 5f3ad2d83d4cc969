/*
 * Drives one ad download and then one forbidden check, with every call passing through a real
 * Parcel round trip. run sets the library's static context, settings and event logger, then
 * configures the handler with an event config and a download model and starts the download. The
 * returned task's main-thread listener is wrapped as an AIDL binder, routed through acrossProcess
 * and unwrapped again, so each onStart and onSuccess call is marshalled. Idling the main looper
 * runs whatever those calls posted before the handler's totals are printed. The forbidden handler
 * goes through the same binder path.
 */
package com.telnodex.zyadaggregate.example;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.downloadlib.callback.AdDownloadEventHandler;
import com.ss.android.downloadlib.callback.g;
import com.ss.android.downloadlib.callback.h;
import com.ss.android.socialbase.downloader.aidl.IDownloadAidlListener;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenAidlHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenCallback;
import com.ss.android.socialbase.downloader.aidl.IDownloadForbiddenHandler;
import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.ipc.IpcConverter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The download library's part of the example: one ad download whose events come from a downloader
 * in another process, across a binder through IpcConverter, into AdDownloadEventHandler; then a
 * forbidden check across a binder.
 */
final class DownloadExample {
    static void run(Context context) throws Exception {
        // init stores the application context and these settings statically, where the library
        // reads them back through h.a() and h.g().
        h.init(context, new JSONObject().put("is_enable_record_download_info", 1));
        // With a logger set, g.a hands each event to it instead of writing it to Log.i.
        g.setEventLogger(event -> System.out.println("download event: " + event));
        AdDownloadEventHandler handler = new AdDownloadEventHandler();
        // Per b's member comments, events get the category "embeded_ad", an empty click-start tag,
        // no extra object, and click events are sent.
        handler.withStatusCallback(new com.ss.android.a.a.b.b() {
            public String a() { return "embeded_ad"; }
            public String l() { return null; }
            public Object t() { return null; }
            public boolean w() { return true; }
        }).withCallback(new com.ss.android.a.a.b.c() {
            // An ad download with ad id 900000002, the id ExampleRun registers its native ad
            // under, and the log extra "banner".
            public boolean l() { return true; }
            public long b() { return 900000002L; }
            public String m() { return "banner"; }
            public long c() { return 0; }
            public JSONObject q() { return null; }
        });
        // The same info object is changed below and passed on each listener call, so every call
        // carries the values it has at that moment.
        DownloadInfo info = new DownloadInfo(1, "http://apps.example/game.apk", "Banner game");
        // In ExampleRun the storage permission is granted beforehand, so the check inside download
        // takes its granted branch.
        DownloadTask task = handler.download(context, info, new com.ss.android.downloadlib.b.g() {
            public void a() { System.out.println("download permission granted"); }
            public void b() { System.out.println("download permission denied"); }
        });

        // The downloader's side: the task's listener as it reaches another process.
        IDownloadListener downloader = IpcConverter.fromAidlListener(IDownloadAidlListener.Stub.asInterface(
                acrossProcess(IpcConverter.toAidlListener(task.getMainThreadListener(), false).asBinder())));
        // Status and byte counts are set before each call, since the call passes info in its
        // current state.
        info.setTotalBytes(4096);
        info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
        info.setCurBytes(1024);
        downloader.onStart(info);
        info.setCurBytes(4096);
        info.setStatus(DownloadInfo.STATUS_SUCCESSED);
        downloader.onSuccess(info);
        // Runs the messages posted to the main looper, so the handler has processed both events
        // before its totals are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("download handler: total bytes " + handler.getTotalBytes() + ", finished " + handler.isFinished());

        // The lambda is the receiving side: it reports one URL from info.g() and returns the
        // caller's isEnabled(), which is true here.
        IDownloadForbiddenHandler forbidden = IpcConverter.fromAidlForbiddenHandler(IDownloadForbiddenAidlHandler.Stub.asInterface(
                acrossProcess(IpcConverter.toAidlForbiddenHandler(callback -> {
                    callback.onResult(Collections.singletonList(info.g()));
                    return callback.isEnabled();
                }).asBinder())));
        boolean result = forbidden.filterTask(new IDownloadForbiddenCallback() {
            public void onResult(List<String> urls) { System.out.println("forbidden urls: " + urls); }
            public boolean isEnabled() { return true; }
        });
        System.out.println("forbidden check: " + result);
    }

    // A binder that hides its local interface, as one from another process does, so that calls go
    // through the Proxy and a Parcel.
    private static IBinder acrossProcess(final IBinder local) {
        // A fresh Binder has no attached interface, so queryLocalInterface returns null and
        // Stub.asInterface builds a Proxy around it.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Code, data, reply and flags go unchanged to the local stub, whose transact
                // dispatches to its own onTransact. Its result is returned, so unknown codes still
                // report false.
                return local.transact(code, data, reply, flags);
            }
        };
    }
}
