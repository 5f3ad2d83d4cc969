/*
 * Acts both as the SDK's delegate and as the delegate of every adapter it creates. onCreate
 * initialises the singleton, registers one platform and asks for the remote config. Both config
 * callbacks then call loadAds, so ads load from the fetched config or from the local one. loadAds
 * keeps each created adapter in adapters, in creation order. showReadyAds, onResume and onPause
 * all walk that same list.
 */
package com.telnodex.zyadaggregate.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.telnodex.zyadaggregate.IZYAGAdPlatformAdapterDelegate;
import com.telnodex.zyadaggregate.IZYAdAggregateDelegate;
import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformConfig;
import com.telnodex.zyadaggregate.ZYAGAdZone;
import com.telnodex.zyadaggregate.ZYAdAggregate;
import com.telnodex.zyadaggregate.zyagtoutiao.ZYAGAdPlatformTouTiao;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's part: initialise the SDK, register the TouTiao platform, refresh the config, then load
 * the ad of every configured zone and show it, printing each callback.
 */
public class ExampleActivity extends Activity implements IZYAdAggregateDelegate, IZYAGAdPlatformAdapterDelegate {
    /**
     * Package-visible and kept in creation order: ExampleRun polls it and expects the third entry
     * to be the interstitial.
     */
    final List<ZYAGAdPlatformAdapter> adapters = new ArrayList<>();
    private final ZYAdAggregate sdk = ZYAdAggregate.instance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init comes first, then platform registration. The delegate is assigned before the
        // refresh starts, because the refresh result is reported to it.
        sdk.init(this, "example-zy-key");
        sdk.registerPlatform(ZYAGAdPlatformTouTiao.instance());
        sdk.delegate = this;
        // Requests config for these three zone types.
        sdk.refreshRemoteConfig(new ZYAdAggregate.ZoneType[]{
                ZYAdAggregate.ZoneType.Splash, ZYAdAggregate.ZoneType.Banner, ZYAdAggregate.ZoneType.Interstitial});
    }

    @Override
    public void onRefreshRemoteConfigSucccess() {
        System.out.println("config refreshed: " + sdk.getGlobalConfig());
        // Success and failure both end in loadAds, so a failed refresh still loads ads.
        loadAds();
    }

    @Override
    public void onRefreshRemoteConfigFailed(String message) {
        System.out.println("config refresh failed, using the local config: " + message);
        loadAds();
    }

    private void loadAds() {
        // Walks the zone names of whichever global config is current. A name with no zone object
        // is skipped.
        for (String zoneName : sdk.getGlobalConfig().zoneConfigs.keySet()) {
            ZYAGAdZone zone = sdk.getAdZoneByName(zoneName);
            if (zone == null) {
                continue;
            }
            // One adapter per platform config in the zone. A null adapter is skipped and never
            // stored.
            for (ZYAGAdPlatformConfig config : zone.zoneConfig.platformConfigs) {
                ZYAGAdPlatformAdapter adapter = sdk.createPlatformAdapter(config);
                if (adapter == null) {
                    continue;
                }
                // The delegate is set before loadAd so that a result reported at once still
                // reaches this activity.
                adapter.setDelegate(this);
                adapters.add(adapter);
                adapter.loadAd();
                // Only banner adapters with a view are attached. The view spans the full width and
                // wraps its height.
                if (adapter instanceof ZYAGAdPlatformBannerAdapter && ((ZYAGAdPlatformBannerAdapter) adapter).bannerView != null) {
                    addContentView(((ZYAGAdPlatformBannerAdapter) adapter).bannerView,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    // Shows the ads that are ready, e.g. the interstitial once its image has loaded.
    public void showReadyAds() {
        for (ZYAGAdPlatformAdapter adapter : adapters) {
            // Unavailable adapters are skipped, with no retry. A later call shows whatever has
            // become ready by then.
            if (adapter.isAdAvailable()) {
                System.out.println(adapter.getConfig().zoneType + " ad shown");
                adapter.showAd();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to every stored adapter, whether or not its ad has loaded.
        for (ZYAGAdPlatformAdapter adapter : adapters) {
            adapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ZYAGAdPlatformAdapter adapter : adapters) {
            adapter.onPause();
        }
    }

    @Override
    public void onReceiveAd(ZYAGAdPlatformAdapter adapter) {
        System.out.println(adapter.getConfig().zoneType + " ad received");
        // Only successful loads send an analytics event. The failure callbacks just print.
        sdk.sendAnalyticsEvent(adapter.getConfig(), ZYAdAggregate.AnalyticsEventType.LoadAdSuccess);
    }

    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType) {
        System.out.println(adapter.getConfig().zoneType + " ad failed: " + errorType);
    }

    @Override
    public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType, String message) {
        System.out.println(adapter.getConfig().zoneType + " ad failed: " + errorType + ", " + message);
    }

    @Override
    public void onClicked(ZYAGAdPlatformAdapter adapter) {
        System.out.println(adapter.getConfig().zoneType + " ad clicked");
    }

    @Override
    public void onSkipped(ZYAGAdPlatformAdapter adapter) {
        System.out.println(adapter.getConfig().zoneType + " ad skipped");
    }

    @Override
    public void onComplete(ZYAGAdPlatformAdapter adapter) {
        System.out.println(adapter.getConfig().zoneType + " ad complete");
    }
}
