/*
 * Runs an AdDownloadEventHandler under Robolectric. setUp wires two anonymous callbacks whose
 * answers read the test's mutable fields tag, isAd and clickEvents, so a test can flip them
 * between progress reports and see how the next logged event changes. download() starts the
 * handler with a permission callback that records granted or denied. report() pushes a status and
 * byte counts through the returned main-thread listener and idles the main looper, so posted work
 * has run before the assertions. Every logged event lands in the events list.
 */
package com.ss.android.downloadlib.callback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.ss.android.a.a.c.d;
import com.ss.android.socialbase.downloader.aidl.IDownloadListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadEventHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each event the handler logs, in order, collected through the logger installed in setUp.
     */
    private final List<d> events = new ArrayList<>();
    private final List<String> actions = new ArrayList<>();
    /**
     * Id 7, with the URL and name that the first test expects back as download_url and app_name in
     * the event's extJson.
     */
    private final DownloadInfo info = new DownloadInfo(7, "http://apps.example/game.apk", "Game");
    private final AdDownloadEventHandler handler = new AdDownloadEventHandler();
    /**
     * These three fields are read live by the callbacks, so changing one mid-test changes what the
     * next event carries.
     */
    private boolean clickEvents = true;
    private String tag = "";
    private boolean isAd = true;
    private final JSONObject extra = new JSONObject();

    @Before
    public void setUp() throws Exception {
        // Puts k=v into the JSON the callback returns, so tests can check that it is merged into
        // each event's extJson.
        extra.put("k", "v");
        // Turns is_enable_record_download_info on; the second test re-inits without it and expects
        // total_bytes to vanish from later events.
        h.init(app, new JSONObject().put("is_enable_record_download_info", 1));
        g.setEventLogger(events::add);
        // Category embeded_ad, the live tag, a fixed extra object and the live clickEvents flag;
        // the first test reads each back from the event.
        handler.withStatusCallback(new com.ss.android.a.a.b.b() {
            public String a() { return "embeded_ad"; }
            public String l() { return tag; }
            public Object t() { return "extra-object"; }
            public boolean w() { return clickEvents; }
        }).withCallback(new com.ss.android.a.a.b.c() {
            public boolean l() { return isAd; }
            public long b() { return 42L; }
            public String m() { return "log-extra"; }
            public long c() { return 9L; }
            public JSONObject q() { return extra; }
        });
    }

    private IDownloadListener download() {
        // The permission callback only records its answer, so each test can check which branch
        // ran.
        return handler.download(app, info, new com.ss.android.downloadlib.b.g() {
            public void a() { actions.add("granted"); }
            public void b() { actions.add("denied"); }
        }).getMainThreadListener();
    }

    /**
     * Sets status and bytes on the shared info before onProgress, then idles the main looper so
     * anything the listener posted has run before the caller asserts.
     */
    private void report(IDownloadListener listener, int status, long cur, long total) {
        info.setStatus(status);
        info.setCurBytes(cur);
        info.setTotalBytes(total);
        listener.onProgress(info);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadEventsUpdateTheStateAndSendClickStart() {
        // With the storage permission granted, the callback has already answered granted by the
        // time download() returns, and the state is DOWNLOADING.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IDownloadListener listener = download();
        assertEquals(List.of("granted"), actions);
        assertEquals(1, info.as());
        assertTrue(handler.checkState(DownloadInfo.STATUS_DOWNLOADING));

        // A direct onPause, before any report idles the looper, leaves the handler's total at 0;
        // the PAUSED report with 1024 of 2048 bytes then brings it to 2048.
        info.setTotalBytes(2048);
        listener.onPause(info);
        assertEquals(0, handler.getTotalBytes());
        report(listener, DownloadInfo.STATUS_PAUSED, 1024, 2048);
        assertEquals(2048, handler.getTotalBytes());
        assertTrue(handler.checkState(DownloadInfo.STATUS_PAUSED));
        assertFalse(handler.isFinished());
        // PAUSED at 1024 of 2048 left isFinished false; only the SUCCESSED report with 2048 of
        // 2048 makes it true.
        report(listener, DownloadInfo.STATUS_SUCCESSED, 2048, 2048);
        assertTrue(handler.isFinished());

        // The first event joins values from both callbacks, the extra JSON and the info: tag
        // click_start, ad id 42, ext value 9, 2048 total bytes and one chunk.
        d event = events.get(0);
        assertEquals("click_start", event.tag);
        assertEquals("embeded_ad", event.category);
        assertTrue(event.isAd);
        assertEquals(42L, event.adId);
        assertEquals("log-extra", event.logExtra);
        assertEquals(9L, event.extValue);
        assertEquals("extra-object", event.extraObject);
        assertEquals("v", event.extJson.optString("k"));
        assertEquals(2048, event.extJson.optLong("total_bytes"));
        assertEquals(1, event.extJson.optInt("chunk_count"));
        assertEquals("http://apps.example/game.apk", event.extJson.optString("download_url"));
        assertEquals("Game", event.extJson.optString("app_name"));
    }

    @Test
    public void eventRulesFollowTheConfigTheModelAndTheSettings() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IDownloadListener listener = download();
        // Each change takes effect on the very next report: the custom tag shows up at once, and
        // the event still has total_bytes while isAd is true.
        tag = "custom_tag";
        report(listener, DownloadInfo.STATUS_DOWNLOADING, 1, 2);
        assertEquals("custom_tag", events.get(0).tag);
        assertTrue(events.get(0).extJson.has("total_bytes"));
        // With isAd false, the second event loses total_bytes even though recording is still
        // enabled.
        isAd = false;
        report(listener, DownloadInfo.STATUS_DOWNLOADING, 1, 2);
        assertFalse(events.get(1).extJson.has("total_bytes"));
        isAd = true;
        // Re-init with an empty JSON turns recording off: the third event lacks total_bytes
        // although isAd is true again, while the callback's k=v stays.
        h.init(app, new JSONObject());
        report(listener, DownloadInfo.STATUS_DOWNLOADING, 1, 2);
        assertFalse(events.get(2).extJson.has("total_bytes"));
        assertEquals("v", events.get(2).extJson.optString("k"));
        // With clickEvents false, the fourth report adds no event, so the count stays at three.
        clickEvents = false;
        report(listener, DownloadInfo.STATUS_DOWNLOADING, 1, 2);
        assertEquals(3, events.size());
    }

    // The handler hears the answer before the callback acts on it, so a denial ends in FAILED.
    @Test
    public void deniedPermissionShowsTheMessageFailsTheDownloadAndTellsTheAction() {
        // No permission is granted in this test, so the request ends in the callback's denied
        // branch.
        download();
        // The denial shows the module's permission-denied string as a toast.
        assertEquals(app.getString(com.telnodex.zyadaggregate.zyagtoutiao.R.string.ttdownloader_permission_denied),
                ShadowToast.getTextOfLatestToast());
        assertTrue(handler.checkState(DownloadInfo.STATUS_FAILED));
        assertEquals(List.of("denied"), actions);
    }
}
