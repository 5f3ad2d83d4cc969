/*
 * Loads one native ad and renders it as a banner inside a FrameLayout that serves as bannerView.
 * loadAd runs only while bannerView is unset. It creates the container, initializes the SDK,
 * requests one ad, and assigns bannerView at once, before the ad arrives. onNativeAdLoad inflates
 * the banner layout into the emptied container, and setAdData fills in the title, description and
 * icon, and a creative button whose label and visibility depend on the ad's interaction type.
 * mCreativeButton is shared with mDownloadListener, which rewrites the button label as an app
 * download progresses. The dislike view clears the container.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.androidquery.callback.ImageOptions;
import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTAppDownloadListener;
import com.bdtt.sdk.wmsdk.TTImage;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.ArrayList;
import java.util.List;

public class ZYAGTouTiaoNativeBannerAdapter extends ZYAGAdPlatformBannerAdapter implements TTAdNative.NativeAdListener{
    private String TAG = "TouTiaoNativeanner";

    private TTAdNative mTTAdNative;
    private FrameLayout mBannerContainer;
    private ImageView imgDislike;
    private AQuery2 mAQuery;
    private Button mCreativeButton;

    @Override
    public boolean autoRefreshStoppable() {
        return true;
    }

    @Override
    public float minAutoRefreshInterval() {
        return 30f;
    }

    @Override
    public void loadAd() {

        // Once bannerView is set, loadAd returns without a new request.
        if(bannerView == null){
            if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                    || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
                getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
                return;
            }

            mBannerContainer = new FrameLayout(getContainerActivity());
            mAQuery = new AQuery2(getContainerActivity());

            // Unlike the interstitial, the ad native object here is created with the activity
            // itself as context.
            ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
            TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
            mTTAdNative = ttAdManager.createAdNative(getContainerActivity());
            // Requests exactly one ad with a 600x257 image.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(getConfig().zoneId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 257)
                    .setNativeAdType(1)
                    .setAdCount(1)
                    .build();

            mTTAdNative.loadNativeAd(adSlot, this);
            // bannerView is the container, still empty here; the ad view is only added when
            // onNativeAdLoad runs.
            this.bannerView = mBannerContainer;
        }
    }

    @Override
    public void unload() {
        // Only the SDK reference is dropped; the container and its current ad view stay in place.
        if(mTTAdNative != null){
            mTTAdNative = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "onError: load error : " + code + ", " + message);
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> list) {
        if (list.get(0) != null) {
            // The view is inflated with the container as parent for layout params but not
            // attached; it is added by hand after removeAllViews.
            View adView = LayoutInflater.from(getContainerActivity()).inflate(R.layout.activity_native_banner_wm, mBannerContainer, false);

            if(adView != null){
                // The old button reference is cleared here, and setAdData assigns the new ad's
                // button.
                if(mCreativeButton != null){
                    mCreativeButton = null;
                }
                // onReceiveAd is reported before the view is filled, so the delegate sees success
                // before the text, icon and button are set.
                getDelegate().onReceiveAd(this);
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(adView);
                setAdData(adView, list.get(0));

            }
        }
    }

    /**
     * Binds one ad to the inflated view. The dislike view is wired both to the local close action
     * and to the SDK registration.
     */
    private void setAdData(View nativeView, TTNativeAd nativeAd) {
        ((TextView) nativeView.findViewById(R.id.tv_native_ad_title)).setText(nativeAd.getTitle());
        ((TextView) nativeView.findViewById(R.id.tv_native_ad_desc)).setText(nativeAd.getDescription());
        imgDislike = nativeView.findViewById(R.id.img_native_dislike);
        bindCloseAction();
        TTImage icon = nativeAd.getIcon();
        // The icon is loaded only when it is present and valid; otherwise the icon view keeps its
        // layout default.
        if (icon != null && icon.isValid()) {
            ImageOptions options = new ImageOptions();
            mAQuery.id(nativeView.findViewById(R.id.iv_native_icon)).image(icon.getImageUrl(), options);
        }
        mCreativeButton = nativeView.findViewById(R.id.btn_native_creative);
        // Types 2 and 3 share one label and type 5 has its own. Type 4 gets the activity and
        // mDownloadListener, so its label comes from the download callbacks. Any other type hides
        // the button.
        switch (nativeAd.getInteractionType()) {
            case 2:
            case 3:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            case 4:
                nativeAd.setActivityForDownloadApp(getContainerActivity());
                mCreativeButton.setVisibility(View.VISIBLE);
                nativeAd.setDownloadListener(mDownloadListener);
                break;
            case 5:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            default:
                mCreativeButton.setVisibility(View.GONE);
        }

        // The whole ad view counts as the click area and the creative button as the creative view.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(nativeView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mCreativeButton);
        // Clicks only report onClicked; unlike the interstitial, the banner stays on screen
        // afterwards.
        nativeAd.registerViewForInteraction((ViewGroup) nativeView, clickViewList, creativeViewList, imgDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    getDelegate().onClicked(ZYAGTouTiaoNativeBannerAdapter.this);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    getDelegate().onClicked(ZYAGTouTiaoNativeBannerAdapter.this);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    Log.i(TAG, "广告" + ad.getTitle() + "展示");
                }
            }
        });
    }

    private void bindCloseAction(){
        imgDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This empties the container, but bannerView still points at it, so loadAd will
                // not request again.
                mBannerContainer.removeAllViews();
            }
        });
    }

    /**
     * Each callback checks mCreativeButton for null because the listener can fire when no button
     * is bound.
     */
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if(mCreativeButton!=null){
                mCreativeButton.setText("开始下载");
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if(mCreativeButton!=null){
                // A total of zero or less shows 0 and avoids dividing by zero; otherwise, for
                // example, 500 of 2000 bytes gives 500 * 100 / 2000 = 25 in long arithmetic.
                if(totalBytes <= 0L){
                    mCreativeButton.setText("下载中 percent: 0");
                }else{
                    mCreativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }

            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if(mCreativeButton!=null){
                // The same guard and percent formula as in onDownloadActive, with the paused
                // label.
                if(totalBytes <= 0L){
                    mCreativeButton.setText("下载暂停 percent: 0");
                }else{
                    mCreativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if(mCreativeButton!=null){
                mCreativeButton.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if(mCreativeButton!=null){
                mCreativeButton.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if(mCreativeButton!=null){
                mCreativeButton.setText("点击安装");
            }
        }
    };


}
