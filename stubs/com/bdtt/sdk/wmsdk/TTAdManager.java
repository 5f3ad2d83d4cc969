/*
 * Stand-in for the TouTiao ad SDK (com.bdtt.sdk.wmsdk), which is an outside ad service and is not
 * rebuilt here. It serves the ads that were put into it with putAd for a code id: an app's ad
 * account in the example, a test's own call in the tests.
 */
package com.bdtt.sdk.wmsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTAdManager {
    public static final String SDK_VERSION = "stand-in-1.0";

    private static final Map<String, List<Object>> ADS = new HashMap<String, List<Object>>();

    // Puts a TTNativeAd or TTSplashAd into the service for a code id.
    public static synchronized void putAd(String codeId, Object ad) {
        if (!ADS.containsKey(codeId)) {
            ADS.put(codeId, new ArrayList<Object>());
        }
        ADS.get(codeId).add(ad);
    }

    static synchronized <T> List<T> adsFor(String codeId, Class<T> type) {
        List<T> result = new ArrayList<T>();
        List<Object> ads = ADS.get(codeId);
        for (int i = 0; ads != null && i < ads.size(); i++) {
            if (type.isInstance(ads.get(i))) {
                result.add(type.cast(ads.get(i)));
            }
        }
        return result;
    }

    private final String mAppId;

    public TTAdManager(Context context, String appId) {
        mAppId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, mAppId);
    }
}
