/*
 * Runs ZYAdAggregate end to end under Robolectric, with a MockWebServer set as the JVM's HTTP
 * proxy so that config, region and analytics requests all reach one dispatcher. The dispatcher
 * records each request line. The IP lookup gets the current city field, the config call gets
 * whatever configResponse the test set, and anything else gets an empty 200. setUp deletes the
 * saved config file and resets the region list and the delegate, so each test begins from the
 * bundled default config. refresh() and await() poll while idling the main looper until the
 * delegate has reported.
 */
package com.telnodex.zyadaggregate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.telnodex.zyadaggregate.ZYAdAggregate.ZoneType;
import com.telnodex.zyadaggregate.zyagtoutiao.ZYAGAdPlatformTouTiao;
import com.telnodex.zyadaggregate.zyagtoutiao.ZYAGTouTiaoNativeBannerAdapter;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZYAdAggregateTest {
    // The outside servers, reached through the JVM's proxy settings.
    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write lists, because the dispatcher thread and the SDK's callbacks may add to them
     * while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<String> delegateCalls = new CopyOnWriteArrayList<>();
    /**
     * Volatile, because the dispatcher thread reads configResponse and city while the test thread
     * writes them, and failureMessage may be set off the test thread.
     */
    private volatile MockResponse configResponse;
    private volatile String city = "北京市";
    private volatile String failureMessage;
    private Activity activity;
    /**
     * The same singleton in every test, so state carries over from earlier tests unless setUp
     * resets it.
     */
    private final ZYAdAggregate sdk = ZYAdAggregate.instance();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Because requests pass through a proxy, each request line carries the full URL,
                // which requestTo later pulls out.
                requests.add(request.getRequestLine());
                if (request.getRequestLine().contains("ipJson.jsp")) {
                    return new MockResponse().setBody("{\"city\":\"" + city + "\"}");
                }
                // Any request that is neither the IP lookup nor the config call, such as an
                // analytics call, gets an empty 200.
                return request.getRequestLine().contains("GetPolymerizationInfo") ? configResponse : new MockResponse();
            }
        });
        server.start();
        // These properties send the SDK's plain-HTTP requests to the mock server whatever host
        // they name.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fixes ANDROID_ID, so the s and ud query parameters can be checked against device-1.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Removing the saved config means no local config exists, so init falls back to the
        // bundled default.
        new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ZYAGConfig.dat").delete();
        // Clears any region list set by an earlier test and installs a delegate that records the
        // outcome and the failure message.
        sdk.setIncludeProvince(null);
        sdk.delegate = new IZYAdAggregateDelegate() {
            @Override
            public void onRefreshRemoteConfigFailed(String message) {
                failureMessage = message;
                delegateCalls.add("failed");
            }

            @Override
            public void onRefreshRemoteConfigSucccess() {
                delegateCalls.add("success");
            }
        };
    }

    @After
    public void tearDown() throws Exception {
        // The proxy settings stay: a request still on its way finds the closed local port.
        server.shutdown();
    }

    /**
     * Wraps the JSON in ZYAGSecurity's IV-plus-ciphertext layout so the SDK can decrypt it.
     */
    private static MockResponse encrypted(String json) {
        return new MockResponse().setBody(new Buffer().write(ZYAGSecurity.encryptData(json.getBytes())));
    }

    /**
     * Builds a response with code 0, the given version and analytics settings, and one zone
     * holding one platform entry: platformId 1, appId a1, zoneId z1, zonePosId 7.
     */
    private static String config(int version, int useUmeng, String domainUrl, String zoneName, int zoneType) {
        return "{\"code\":0,\"configVersion\":" + version + ",\"useUmeng\":" + useUmeng + ",\"domainUrl\":\"" + domainUrl
                + "\",\"zones\":[{\"zoneName\":\"" + zoneName + "\",\"zoneType\":" + zoneType
                + ",\"platforms\":[{\"platformId\":1,\"appId\":\"a1\",\"zoneId\":\"z1\",\"zonePosId\":7}]}]}";
    }

    /**
     * Polls every 10 ms for up to five seconds, idling the main looper on each pass so callbacks
     * posted there can run, and fails with timed out.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * delegateCalls is cleared first so the wait ends on this refresh's own outcome, not an
     * earlier one.
     */
    private void refresh(MockResponse response, ZoneType... zoneTypes) throws Exception {
        configResponse = response;
        delegateCalls.clear();
        sdk.refreshRemoteConfig(zoneTypes);
        await(() -> !delegateCalls.isEmpty());
    }

    private String requestTo(String path) {
        for (String line : requests) {
            if (line.contains(path)) {
                // A request line is METHOD target VERSION, so index 1 is the absolute URL that was
                // sent to the proxy; null is returned when no line matches.
                return line.split(" ")[1];
            }
        }
        return null;
    }

    @Test
    public void initWithoutSavedConfigLoadsBundledDefaultConfig() {
        // With no saved file, there is no local config, and the global one is the bundled default
        // at version 1 with banner, splash and interstitial zones.
        sdk.init(activity, "key-1");
        assertNull(sdk.getLocalGlobalConfig());
        assertEquals(1, sdk.getGlobalConfig().configVersion);
        assertTrue(sdk.getAdZoneByName("banner") instanceof ZYAGAdZoneBanner);
        assertTrue(sdk.getAdZoneByName("splash") instanceof ZYAGAdZoneSplash);
        ZYAGAdZone interstitial = sdk.getAdZoneByName("interstitial");
        assertTrue(interstitial instanceof ZYAGAdZoneInterstitial);
        // The platform config carries its zone's type, which ZYAGAdZoneConfig.decode copied into
        // it.
        assertEquals(ZoneType.Interstitial, interstitial.zoneConfig.platformConfigs.get(0).zoneType);
    }

    @Test
    public void newerRemoteConfigIsSavedLoadedAndReadBackByTheNextInit() throws Exception {
        sdk.init(activity, "key-1");
        // Version 5 is newer than the bundled 1, so the remote zones replace the local ones and
        // are saved; the video zone with type 3 becomes a ZYAGAdZoneVideo.
        refresh(encrypted(config(5, 0, "", "video", 3)), ZoneType.Banner, ZoneType.Splash);
        assertEquals(List.of("success"), delegateCalls);
        HttpUrl url = HttpUrl.parse(requestTo("GetPolymerizationInfo"));
        assertEquals("adconfig.example", url.host());
        assertEquals("/ZYConvergeServer/app/v1/gp/GetPolymerizationInfo", url.encodedPath());
        // z is the key given to init and s is the ANDROID_ID; p and v are expected as the fixed
        // values 9 and 1.
        assertEquals("key-1", url.queryParameter("z"));
        assertEquals("device-1", url.queryParameter("s"));
        assertEquals("9", url.queryParameter("p"));
        assertEquals("1", url.queryParameter("v"));
        assertEquals(5, sdk.getGlobalConfig().configVersion);
        assertTrue(sdk.getAdZoneByName("video") instanceof ZYAGAdZoneVideo);

        // A second init reads the saved file back, so the local and global configs both report
        // version 5.
        sdk.init(activity, "key-1");
        assertEquals(5, sdk.getLocalConfig().configVersion);
        assertEquals(5, sdk.getGlobalConfig().configVersion);
    }

    @Test
    public void olderRemoteConfigKeepsLocalZonesButTakesAnalyticsSettings() throws Exception {
        sdk.init(activity, "key-1");
        // Version 1 is not newer than the local 1: the zones stay, so other is absent, but
        // useUmeng 2 and the domain URL are taken, and nothing is saved.
        refresh(encrypted(config(1, 2, "http://stats.example/", "other", 1)), ZoneType.Banner);
        assertEquals(List.of("success"), delegateCalls);
        assertEquals(1, sdk.getGlobalConfig().configVersion);
        assertFalse(sdk.getGlobalConfig().zoneConfigs.containsKey("other"));
        assertEquals(2, sdk.getGlobalConfig().useUmeng);
        assertEquals("http://stats.example/", sdk.getGlobalConfig().domainUrl);
        assertNull(sdk.getLocalGlobalConfig());
    }

    @Test
    public void everyFailedRefreshReportsFailureAndKeepsTheLocalConfig() throws Exception {
        // each failure with the start of the message that only its path gives
        Object[][] failures = {
                {new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST), "response error : unexpected end of stream"},
                {new MockResponse().setBody(config(9, 0, "", "x", 1)), "response error : 请检查ZYKey"},
                {encrypted("not json"), "response error : Value not"},
                {encrypted("{\"code\":3,\"message\":\"bad key\"}"), "response error : bad key"},
        };
        // The four failures occur at four stages: the connection drops, a plain body fails
        // decryption, the decrypted text is not JSON, and the JSON has a non-zero code whose
        // message is passed on.
        sdk.init(activity, "key-1");
        for (Object[] failure : failures) {
            refresh((MockResponse) failure[0], ZoneType.Banner);
            // Each failure is reported exactly once, leaves the bundled version 1 in place and
            // saves nothing locally.
            assertEquals(List.of("failed"), delegateCalls);
            assertTrue(failureMessage, failureMessage.startsWith((String) failure[1]));
            assertEquals(1, sdk.getGlobalConfig().configVersion);
            assertNull(sdk.getLocalGlobalConfig());
        }
    }

    @Test
    public void analyticsGoesToDomainUrlOnlyWhenUseUmengAsksForIt() throws Exception {
        sdk.init(activity, "key-1");
        // The event source is the first platform config of the bundled banner zone.
        ZYAGAdPlatformConfig banner = sdk.getAdZoneByName("banner").zoneConfig.platformConfigs.get(0);
        // This first event is sent under the bundled analytics settings; the refresh below then
        // sets useUmeng 2 and the domain URL before the second event.
        sdk.sendAnalyticsEvent(banner, ZYAdAggregate.AnalyticsEventType.AdClicked);
        refresh(encrypted(config(1, 2, "http://stats.example/", "other", 1)), ZoneType.Banner);
        sdk.sendAnalyticsEvent(banner, ZYAdAggregate.AnalyticsEventType.AdClicked);
        await(() -> requestTo("collectStatisticsInfo") != null);

        HttpUrl url = HttpUrl.parse(requestTo("collectStatisticsInfo"));
        // With the query removed, the request URL must be domainUrl joined with the statistics
        // path.
        assertEquals("http://stats.example/ZYConvergeServer/app/v1/gs/collectStatisticsInfo",
                url.newBuilder().query(null).build().toString());
        // zn is the init key and ud is the ANDROID_ID; pt, pf, st and pd are expected as 1, 1, 4
        // and 2 for this AdClicked banner event.
        assertEquals("key-1", url.queryParameter("zn"));
        assertEquals("device-1", url.queryParameter("ud"));
        assertEquals("1", url.queryParameter("pt"));
        assertEquals("1", url.queryParameter("pf"));
        assertEquals("4", url.queryParameter("st"));
        assertEquals("2", url.queryParameter("pd"));
        // the event sent while useUmeng was 0 never went out
        Thread.sleep(200);
        // The 200 ms pause before this count gives a late request from the first event time to
        // arrive.
        assertEquals(1, requests.stream().filter(line -> line.contains("collectStatisticsInfo")).count());
    }

    @Test
    public void regionCheckMatchesTheWhoisCityAgainstTheIncludeList() throws Exception {
        sdk.init(activity, "key-1");
        // With no include list set, the region check ends up reporting included.
        await(sdk::isIncludeProvince);
        // Neither listed city matches the city the lookup returns, so after a fresh init the check
        // turns false.
        sdk.setIncludeProvince("杭州市,成都市");
        sdk.init(activity, "key-1");
        await(() -> !sdk.isIncludeProvince());
        // Once the lookup answers with a listed city, the next init's check reports included
        // again, so each init must run a new lookup.
        city = "成都市";
        sdk.init(activity, "key-1");
        await(sdk::isIncludeProvince);
    }

    @Test
    public void registeredPlatformCreatesTheAdapterForTheZoneType() {
        sdk.init(activity, "key-1");
        // After registration the platform is found by its TYPE_ID, and createPlatformAdapter then
        // uses its getAdapterClass.
        sdk.registerPlatform(ZYAGAdPlatformTouTiao.instance());
        assertSame(ZYAGAdPlatformTouTiao.instance(), sdk.getPlatformById(ZYAGAdPlatformTouTiao.TYPE_ID));
        ZYAGAdPlatformConfig banner = sdk.getAdZoneByName("banner").zoneConfig.platformConfigs.get(0);
        // The bundled banner config yields the native banner adapter, with the same config object
        // set on it and the init activity as its container.
        ZYAGAdPlatformAdapter adapter = sdk.createPlatformAdapter(banner);
        assertTrue(adapter instanceof ZYAGTouTiaoNativeBannerAdapter);
        assertSame(banner, adapter.getConfig());
        assertSame(activity, adapter.getContainerActivity());

        ZYAGAdPlatformConfig unknown = new ZYAGAdPlatformConfig();
        // An unregistered platform id and a zone type the platform does not serve both give null
        // rather than an adapter.
        unknown.platformId = 99;
        unknown.zoneType = ZoneType.Banner;
        assertNull(sdk.createPlatformAdapter(unknown));
        unknown.platformId = ZYAGAdPlatformTouTiao.TYPE_ID;
        unknown.zoneType = ZoneType.Video;
        assertNull(sdk.createPlatformAdapter(unknown));
    }

    @Test
    public void smallCalls() {
        // A null logger falls back to a ZYAGBaseLogger.
        ZYAdAggregate.setLogger(null);
        assertTrue(ZYAdAggregate.getLogger() instanceof ZYAGBaseLogger);
        assertTrue(sdk.getSdkVersion().contains(ZYAdAggregate.version));
        // Every ZoneType round-trips through its int value and through its name with the
        // ZYAGAdZoneType prefix, while 0 and a name without the prefix give null.
        for (ZoneType type : ZoneType.values()) {
            assertEquals(type, ZoneType.valueOfInt(type.getValue()));
            assertEquals(type, ZoneType.valueOfString("ZYAGAdZoneType" + type.name()));
        }
        assertNull(ZoneType.valueOfInt(0));
        assertNull(ZoneType.valueOfString("Banner"));
    }
}
