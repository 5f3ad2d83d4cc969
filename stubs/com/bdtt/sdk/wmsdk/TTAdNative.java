/*
 * Stand-in for the TouTiao ad SDK's loader: answers each load on the main thread with the ads
 * put into TTAdManager for the slot's code id, or onError when there are none.
 */
package com.bdtt.sdk.wmsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {
    public static final int ERROR_NO_AD = 20001;

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context mContext;
    private final String mAppId;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeAd> ads = TTAdManager.adsFor(slot.codeId, TTNativeAd.class);
                if (ads.isEmpty()) {
                    listener.onError(ERROR_NO_AD, noAdMessage(slot));
                } else {
                    listener.onNativeAdLoad(slot.adCount > 0 && slot.adCount < ads.size() ? ads.subList(0, slot.adCount) : ads);
                }
            }
        });
    }

    // The stand-in answers at once, so the timeout is never reached.
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TTSplashAd> ads = TTAdManager.adsFor(slot.codeId, TTSplashAd.class);
                if (ads.isEmpty()) {
                    listener.onError(ERROR_NO_AD, noAdMessage(slot));
                } else {
                    listener.onSplashAdLoad(ads.get(0).bindView(mContext));
                }
            }
        });
    }

    private String noAdMessage(AdSlot slot) {
        return "no ad for app " + mAppId + ", code id " + slot.codeId;
    }
}
