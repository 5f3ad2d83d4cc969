/*
 * Drives the TouTiao banner, interstitial and splash adapters through the aggregator under
 * Robolectric and checks each callback they send to their delegate. Ads are registered per zone id
 * with TTAdManager.putAd, and the loader answers by posting to the main looper, so every load is
 * followed by idling that looper before asserting. Delegate callbacks and image fetches seen by a
 * local MockWebServer go into one shared calls list, whose exact contents are the main assertion
 * of each test. Interstitial images come from that server, reached through the JVM's HTTP proxy
 * properties.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTImage;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.bdtt.sdk.wmsdk.TTSplashAd;
import com.telnodex.zyadaggregate.IZYAGAdPlatformAdapterDelegate;
import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformConfig;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TouTiaoAdaptersTest {
    // A 1x1 PNG for the interstitial's image.
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    private final MockWebServer server = new MockWebServer();
    /**
     * Written from the server's dispatcher thread and from the main thread, so a copy-on-write
     * list keeps appends and the tests' reads consistent without locking.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Only image fetches are recorded; any other request gets a JSON body with an empty city
        // and stays out of calls, so assertions see image GETs and delegate callbacks only.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().endsWith(".png")) {
                    return new MockResponse().setBody("{\"city\":\"\"}");
                }
                calls.add("GET " + request.getPath());
                // Only /ad.png gets the image bytes; every other .png path is answered 404, which
                // leaves the interstitial without a usable image.
                return request.getPath().equals("/ad.png") ? new MockResponse().setBody(new Buffer().write(PNG))
                        : new MockResponse().setResponseCode(404);
            }
        });
        // The server must be started before its host and port can be read for the proxy properties
        // below.
        server.start();
        // HTTP clients that honor http.proxyHost and http.proxyPort send every plain-HTTP request
        // here, whatever host its URL names.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZYAdAggregate.instance().init(activity, "key-1");
        ZYAdAggregate.instance().registerPlatform(ZYAGAdPlatformTouTiao.instance());
    }

    @After
    public void tearDown() throws Exception {
        // The proxy settings stay: a request still on its way finds the closed local port.
        server.shutdown();
    }

    /**
     * loadAd only schedules the answer on the main looper, so without the idle the returned
     * adapter would not yet have sent receive or fail.
     */
    private <T extends ZYAGAdPlatformAdapter> T load(ZYAdAggregate.ZoneType type, String zoneId) {
        T adapter = create(type, zoneId);
        adapter.loadAd();
        ShadowLooper.idleMainLooper();
        return adapter;
    }

    private <T extends ZYAGAdPlatformAdapter> T create(ZYAdAggregate.ZoneType type, String zoneId) {
        ZYAGAdPlatformConfig config = new ZYAGAdPlatformConfig();
        config.platformId = ZYAGAdPlatformTouTiao.TYPE_ID;
        config.zoneType = type;
        config.appId = "5000001";
        config.zoneId = zoneId;
        @SuppressWarnings("unchecked")
        T adapter = (T) ZYAdAggregate.instance().createPlatformAdapter(config);
        adapter.setDelegate(new IZYAGAdPlatformAdapterDelegate() {
            public void onReceiveAd(ZYAGAdPlatformAdapter a) { calls.add("receive"); }
            // Both failure overloads record the same text, so assertions depend on the error type
            // only and never on the message.
            public void onFailToReceiveAd(ZYAGAdPlatformAdapter a, ZYAdAggregate.ErrorType e) { calls.add("fail " + e); }
            public void onFailToReceiveAd(ZYAGAdPlatformAdapter a, ZYAdAggregate.ErrorType e, String m) { calls.add("fail " + e); }
            public void onClicked(ZYAGAdPlatformAdapter a) { calls.add("clicked"); }
            public void onSkipped(ZYAGAdPlatformAdapter a) { calls.add("skipped"); }
            public void onComplete(ZYAGAdPlatformAdapter a) { calls.add("complete"); }
        });
        return adapter;
    }

    private static TTNativeAd nativeAd(String title, int interactionType, TTImage image) {
        // The icon is always null and the image list holds exactly one entry, which is null in the
        // banner tests.
        return new TTNativeAd(title, title + " desc", null, Collections.singletonList(image), interactionType);
    }

    private static ViewGroup adView(ZYAGAdPlatformBannerAdapter banner) {
        // The ad layout is the first child of the banner view; the dislike test later expects the
        // banner view to have no children left.
        return (ViewGroup) ((ViewGroup) banner.bannerView).getChildAt(0);
    }

    @Test
    public void bannerShowsTheAdAndReportsClicksAndDislike() {
        TTAdManager.putAd("banner-1", nativeAd("Game", 3, null));
        ZYAGAdPlatformBannerAdapter banner = load(ZYAdAggregate.ZoneType.Banner, "banner-1");
        assertEquals(List.of("receive"), calls);
        ViewGroup ad = adView(banner);
        assertEquals("Game", ((TextView) ad.findViewById(R.id.tv_native_ad_title)).getText().toString());
        assertEquals("Game desc", ((TextView) ad.findViewById(R.id.tv_native_ad_desc)).getText().toString());
        assertEquals("查看详情", ((Button) ad.findViewById(R.id.btn_native_creative)).getText().toString());
        // Both the whole ad view and the creative button are wired to report clicked, giving two
        // entries.
        ad.performClick();
        ad.findViewById(R.id.btn_native_creative).performClick();
        assertEquals(List.of("receive", "clicked", "clicked"), calls);
        // Dislike removes the ad layout and sends no delegate callback.
        ad.findViewById(R.id.img_native_dislike).performClick();
        assertEquals(0, ((ViewGroup) banner.bannerView).getChildCount());
        assertEquals(List.of("receive", "clicked", "clicked"), calls);
    }

    @Test
    public void bannerButtonFollowsTheInteractionType() {
        TTNativeAd download = nativeAd("App", 4, null);
        TTAdManager.putAd("banner-4", download);
        Button button = adView(load(ZYAdAggregate.ZoneType.Banner, "banner-4")).findViewById(R.id.btn_native_creative);
        assertEquals("开始下载", button.getText().toString());
        // The label shows whole percent truncated: 1023 * 100 / 2048 = 49.95, shown as 49.
        download.reportDownloadActive(2048, 1023);
        assertEquals("下载中 percent: 49", button.getText().toString());
        // A total of zero bytes still yields 0 percent rather than an error.
        download.reportDownloadActive(0, 10);
        assertEquals("下载中 percent: 0", button.getText().toString());

        TTAdManager.putAd("banner-5", nativeAd("Call", 5, null));
        button = adView(load(ZYAdAggregate.ZoneType.Banner, "banner-5")).findViewById(R.id.btn_native_creative);
        assertEquals("立即拨打", button.getText().toString());
        TTAdManager.putAd("banner-1x", nativeAd("Other", 1, null));
        button = adView(load(ZYAdAggregate.ZoneType.Banner, "banner-1x")).findViewById(R.id.btn_native_creative);
        // Interaction type 1 has no button label, so the button is hidden.
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void loadFailuresReachTheDelegate() {
        // No ad was put for this zone, so the loader's onError becomes PlatformAdFailed.
        load(ZYAdAggregate.ZoneType.Banner, "no-such-zone");
        assertEquals(List.of("fail PlatformAdFailed"), calls);
        // an empty zone id is the only answer: no request follows it
        for (ZYAdAggregate.ZoneType type : new ZYAdAggregate.ZoneType[]{
                ZYAdAggregate.ZoneType.Banner, ZYAdAggregate.ZoneType.Interstitial, ZYAdAggregate.ZoneType.Splash}) {
            calls.clear();
            load(type, "");
            // Idling three more seconds proves no later callback arrives after the failure.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(List.of("fail AdZoneIdEmpty"), calls);
        }
        calls.clear();
        load(ZYAdAggregate.ZoneType.Splash, "no-such-zone");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // an error stops the two-second fallback from completing
        assertEquals(List.of("fail PlatformAdFailed"), calls);
    }

    private ZYAGTouTiaoInterstitialAdapter loadInterstitial(String zoneId, String imagePath, long waitMillis) throws Exception {
        // The image address points at the mock server, so fetching it is recorded as a GET in
        // calls.
        TTAdManager.putAd(zoneId, nativeAd("Inter", 2, new TTImage(600, 400, server.url(imagePath).toString())));
        ZYAGTouTiaoInterstitialAdapter adapter = load(ZYAdAggregate.ZoneType.Interstitial, zoneId);
        assertEquals(List.of("receive"), calls);
        // receive arrives before the image is fetched; the ad only becomes available once the
        // image has loaded.
        assertFalse(adapter.isAdAvailable());
        // The image loads on another thread, so the loop sleeps in real time and idles the main
        // looper to deliver the result; with a failing image it runs the whole waitMillis.
        for (long end = System.currentTimeMillis() + waitMillis; !adapter.isAdAvailable() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one fetch of the image is expected; removing it leaves calls holding only
        // delegate callbacks for the caller.
        assertEquals(List.of("receive", "GET " + imagePath), calls);
        calls.remove(1);
        return adapter;
    }

    @Test
    public void interstitialIsReadyAfterItsImageAndCloseSkipsThenCompletes() throws Exception {
        ZYAGTouTiaoInterstitialAdapter adapter = loadInterstitial("inter-1", "/ad.png", 5000);
        assertTrue(adapter.isAdAvailable());
        adapter.showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close view is found by resource name because its id is looked up at runtime; closing
        // reports skipped and then complete.
        dialog.findViewById(activity.getResources().getIdentifier("inter_close", "id", activity.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("receive", "skipped", "complete"), calls);
    }

    @Test
    public void interstitialWithoutImageIsNotReadyAndAClickCompletes() throws Exception {
        ZYAGTouTiaoInterstitialAdapter adapter = loadInterstitial("inter-404", "/missing.png", 1000);
        assertFalse(adapter.isAdAvailable());
        adapter.showAd();
        ShadowDialog.getLatestDialog().findViewById(
                activity.getResources().getIdentifier("inter_container", "id", activity.getPackageName())).performClick();
        assertEquals(List.of("receive", "clicked", "complete"), calls);
        // showAd off the main thread: the worker's outcome comes back through the task
        FutureTask<Void> offMain = new FutureTask<>(adapter::showAd, null);
        new Thread(offMain).start();
        assertTrue(assertThrows(ExecutionException.class, offMain::get).getCause() instanceof IllegalStateException);
    }

    @Test
    public void splashShowsTheAdViewAndCompletesOnSkipTimeOverOrResume() {
        // Interaction type 1 with a 5000 ms show time, after which the ad reports time over.
        TTAdManager.putAd("splash-1", new TTSplashAd(1, 5000));
        ZYAGTouTiaoSplashAdapter splash = load(ZYAdAggregate.ZoneType.Splash, "splash-1");
        ViewGroup container = activity.findViewById(
                activity.getResources().getIdentifier("splash_container_wm", "id", activity.getPackageName()));
        assertEquals(List.of("receive"), calls);
        ViewGroup adView = (ViewGroup) container.getChildAt(0);
        adView.performClick();
        // The first child is the skip label; skipping cancels the pending time-over, which is why
        // idling ten seconds adds nothing.
        adView.getChildAt(0).performClick();
        assertEquals(List.of("receive", "clicked", "complete"), calls);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(3, calls.size());

        splash.onResume();
        splash.onPause();
        // Resume, pause and resume together add exactly one more complete.
        splash.onResume();
        assertEquals(List.of("receive", "clicked", "complete", "complete"), calls);
        calls.clear();
        load(ZYAdAggregate.ZoneType.Splash, "splash-1");
        // With no skip this time, the 5000 ms show time elapses and time over completes the
        // splash.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(List.of("receive", "complete"), calls);
    }

    @Test
    public void splashAnswersOnceWhenTheFallbackOrANullAdComesFirst() {
        // the SDK answers after the two-second fallback has completed the splash
        ZYAGTouTiaoSplashAdapter late = create(ZYAdAggregate.ZoneType.Splash, "splash-late");
        // Delivering a message with what 1 directly produces the complete, and the SDK callbacks
        // after it add nothing.
        late.handleMsg(Message.obtain(null, 1));
        late.onTimeout();
        late.onError(TTAdNative.ERROR_NO_AD, "late");
        assertEquals(List.of("complete"), calls);
        // the SDK answers with no ad
        ZYAGTouTiaoSplashAdapter noAd = create(ZYAdAggregate.ZoneType.Splash, "splash-null");
        // The list is not cleared, so the first complete belongs to the previous adapter; a null
        // ad adds only PlatformAdFailed.
        noAd.onSplashAdLoad(null);
        assertEquals(List.of("complete", "fail PlatformAdFailed"), calls);
    }
}
