/*
 * Shows a splash ad by replacing the container activity's content with a splash layout and adding
 * the SDK's splash view to it. loadAd posts a fallback message that fires after AD_TIME_OUT and
 * asks the SDK for a splash with the same timeout. Whichever of the fallback, onError, onTimeout
 * or onSplashAdLoad comes first sets mHasLoaded, and the later ones are ignored. showAd and
 * isAdAvailable do nothing, because the ad shows itself as soon as it loads. Completion comes from
 * a skip, the ad's time running out, either timeout, or the activity resuming after a pause.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTSplashAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformSplashAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class ZYAGTouTiaoSplashAdapter extends ZYAGAdPlatformSplashAdapter implements TTAdNative.SplashAdListener, WeakHandler.IHandler{

    private static final String TAG = "ZYAG_WMSplash";
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;

    private final WeakHandler mHandler = new WeakHandler(this);

    /**
     * 2000 ms is used both for the handler fallback and for the SDK's own load timeout.
     */
    private static final int AD_TIME_OUT = 2000;
    private static final int MSG_GO_MAIN = 1;
    private boolean mHasLoaded;

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }
        // The flag is cleared before any callback can arrive, so the first answer of this load is
        // the one that counts.
        mHasLoaded = false;
        // This replaces the activity's whole content view; the layout and container id are looked
        // up by name in the host app.
        getContainerActivity().setContentView(getContainerActivity().getResources().getIdentifier("activity_splash_wm","layout",getContainerActivity().getPackageName()));
        mSplashContainer = getContainerActivity().findViewById(getContainerActivity().getResources().getIdentifier("splash_container_wm","id",getContainerActivity().getPackageName()));

        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
        TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
        mTTAdNative = ttAdManager.createAdNative(getContainerActivity());
        // Completes the splash if no ad has loaded before the timeout
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The answer arrives in onSplashAdLoad, onError or onTimeout on this object.
        mTTAdNative.loadSplashAd(adSlot, this, AD_TIME_OUT);
    }

    @Override
    public void showAd() {

    }

    @Override
    public boolean isAdAvailable() {
        return false;
    }

    @Override
    public void unload() {
        // Requires that loadAd got past the config check, since mSplashContainer is only set
        // there.
        mSplashContainer.removeAllViews();
    }

    @Override
    public void handleMsg(Message msg) {
        // The fallback completes only if no load, error or SDK timeout has been seen, and an SDK
        // answer that comes after it is dropped.
        if (msg.what == MSG_GO_MAIN && !mHasLoaded) {
            mHasLoaded = true;
            getDelegate().onComplete(this);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (mHasLoaded) {
            return;
        }
        // A first answer that is an error reports failure, not completion.
        mHasLoaded = true;
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, message);
    }

    @Override
    public void onTimeout() {
        if (mHasLoaded) {
            return;
        }
        mHasLoaded = true;
        getDelegate().onComplete(this);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        if (mHasLoaded) {
            return;
        }
        mHasLoaded = true;
        // Removes the pending fallback message so it cannot complete the splash while the ad is
        // showing.
        mHandler.removeCallbacksAndMessages(null);
        // A null ad still counts as the first answer and is reported as a failure.
        if (ttSplashAd != null) {
            View view = ttSplashAd.getSplashView();
            mSplashContainer.removeAllViews();
            mSplashContainer.addView(view);
            ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.d(TAG, "onAdClicked");
                    getDelegate().onClicked(ZYAGTouTiaoSplashAdapter.this);
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.d(TAG, "onAdShow");
                }

                // Both a skip and the ad's time running out end the splash with onComplete.
                @Override
                public void onAdSkip() {
                    Log.d(TAG, "onAdSkip");
                    getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);
                }

                @Override
                public void onAdTimeOver() {
                    Log.d(TAG, "onAdTimeOver");
                    getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);
                }

            });
            getDelegate().onReceiveAd(this);
        } else {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "splash ad is null");
        }
    }

    /**
     * Set by onPause and never cleared, so every resume after the first pause reports onComplete,
     * for example when the user returns from a clicked ad.
     */
    private boolean _paused = false;

    @Override
    public void onResume() {
        super.onResume();
        if(_paused){
            getDelegate().onComplete(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        _paused = true;
    }
}
