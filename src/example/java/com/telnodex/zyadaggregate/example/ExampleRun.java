package com.telnodex.zyadaggregate.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTImage;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.bdtt.sdk.wmsdk.TTSplashAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.zyagtoutiao.R;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * Starts the example under Robolectric, which hosts it as a device would. The stand-in server from
 * stubs/ answers the SDK's outside addresses, reached through the JVM's proxy settings; the ad
 * service stand-in holds the example ad account's ads; then a user looks at the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        // Robolectric's log goes to standard output beside the example's prints.
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer(new File("stubs/standin"), Collections.singletonMap("127.0.0.1", "北京市"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // the device id every real device has; Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        // download checks this permission, so it takes the granted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        String image = "http://127.0.0.1:" + server.getPort() + "/ad/ad_image.png";
        TTAdManager.putAd("900000001", new TTSplashAd(1, 3000));
        // The banner's id 900000002 is the ad id DownloadExample reports.
        TTAdManager.putAd("900000002", new TTNativeAd("Banner game", "Play it now", null, Collections.<TTImage>emptyList(), 3));
        TTAdManager.putAd("900000003", new TTNativeAd("Interstitial", "Full screen", null,
                Collections.singletonList(new TTImage(64, 64, image)), 2));

        // setup drives create through resume, so onCreate inits the SDK and starts the refresh.
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // Waits up to 10 seconds, idling every 20 ms, until three adapters exist and the third has
        // an ad.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && !(activity.adapters.size() == 3 && activity.adapters.get(2).isAdAvailable()); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Shows whatever is ready, even after a timeout.
        activity.showReadyAds();

        // The user taps the banner when it shows an ad, closes the interstitial and lets the splash run out.
        for (ZYAGAdPlatformAdapter adapter : activity.adapters) {
            if (adapter instanceof ZYAGAdPlatformBannerAdapter) {
                ViewGroup banner = (ViewGroup) ((ZYAGAdPlatformBannerAdapter) adapter).bannerView;
                // Clicks only when the banner holds an ad view.
                if (banner.getChildCount() > 0) {
                    banner.getChildAt(0).performClick();
                }
            }
        }
        // Without a dialog there's nothing to close.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.findViewById(R.id.inter_close).performClick();
        }
        // Three seconds of main looper time, so timed ads run out.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Real time too, for requests made off the main looper.
        Thread.sleep(500);
        System.out.println("analytics requests at the stand-in server: " + server.getAnalyticsRequests().size());
        for (String request : server.getAnalyticsRequests()) {
            System.out.println("  " + request);
        }

        // Runs last, with the activity as context.
        DownloadExample.run(activity);
        server.stop();
    }
}
