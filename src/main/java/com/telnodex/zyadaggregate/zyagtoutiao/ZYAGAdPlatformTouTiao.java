/*
 * Binds one platform to ZYAGAdPlatform as a lazily created singleton that also owns the platform's
 * SDK manager. initSdk creates that manager once, and get() returns it, or null before initSdk has
 * run. getAdapterClass decides which zone types this platform can serve.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.content.Context;

import com.bdtt.sdk.wmsdk.TTAdManager;
import com.telnodex.zyadaggregate.ZYAGAdPlatform;
import com.telnodex.zyadaggregate.ZYAdAggregate;

/**
 * The TouTiao platform: register it with ZYAdAggregate.registerPlatform. Banner, Interstitial and
 * Splash zones are served by the three adapters of this package.
 */
public class ZYAGAdPlatformTouTiao implements ZYAGAdPlatform {
    /**
     * Returned by typeId; getPlatformById finds this platform under this id once it has been
     * registered.
     */
    public static final int TYPE_ID = 1;

    private static ZYAGAdPlatformTouTiao _instance;

    public static ZYAGAdPlatformTouTiao instance() {
        // Created on the first call and reused after that, so every caller shares one SDK manager.
        if (_instance == null) {
            _instance = new ZYAGAdPlatformTouTiao();
        }
        return _instance;
    }

    private TTAdManager _adManager;

    // The SDK is initialised once, with the first appId given.
    public void initSdk(Context context, String appId) {
        // Later calls are ignored, even when they pass another appId or context.
        if (_adManager == null) {
            _adManager = new TTAdManager(context, appId);
        }
    }

    public TTAdManager get() {
        return _adManager;
    }

    @Override
    public int typeId() {
        return TYPE_ID;
    }

    @Override
    public String analyticsName() {
        return "TouTiao";
    }

    @Override
    public String sdkVersion() {
        return TTAdManager.SDK_VERSION;
    }

    @Override
    public Class getAdapterClass(ZYAdAggregate.ZoneType zoneType) {
        switch (zoneType) {
            case Banner:
                return ZYAGTouTiaoNativeBannerAdapter.class;
            case Interstitial:
                return ZYAGTouTiaoInterstitialAdapter.class;
            case Splash:
                return ZYAGTouTiaoSplashAdapter.class;
            // Any other zone type, such as Video, has no adapter here, and createPlatformAdapter
            // then returns null for it.
            default:
                return null;
        }
    }
}
