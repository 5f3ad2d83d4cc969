/*
 * Loads one native ad from the ad SDK and shows it full screen inside a Dialog. loadAd checks the
 * config, initializes the shared platform singleton and requests the ad with this object as
 * listener. onNativeAdLoad then builds the dialog from resources looked up by name, wires the
 * close and click handling, and fetches the ad's first image through AQuery2. Only that image
 * callback sets _ready, which is what isAdAvailable reports, and showAd must run on the main
 * thread after that. Every close or click dismisses the dialog and reports completion to the
 * delegate.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.callback.AQuery2;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bdtt.sdk.wmsdk.AdSlot;
import com.bdtt.sdk.wmsdk.TTAdManager;
import com.bdtt.sdk.wmsdk.TTAdNative;
import com.bdtt.sdk.wmsdk.TTImage;
import com.bdtt.sdk.wmsdk.TTNativeAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformInterstitialAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.ArrayList;
import java.util.List;

public class ZYAGTouTiaoInterstitialAdapter extends ZYAGAdPlatformInterstitialAdapter implements TTAdNative.NativeAdListener {

    private String TAG = "TouTiaoInterstitial";
    private TTAdNative mTTAdNative;
    private Dialog mAdDialog;
    private ViewGroup mRootView;
    private Context mContext;
    private AQuery2 mAQuery;
    private ImageView mAdImageView;
    private ImageView mCloseImageView;

    @Override
    public void loadAd() {
        // Both appId and zoneId must be non-empty; otherwise the delegate gets AdZoneIdEmpty and
        // no SDK object, context or request is created.
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        // The Dialog built in onNativeAdLoad uses this activity context, so it is kept instead of
        // the application context.
        mContext = getContainerActivity();
        mAQuery = new AQuery2(mContext);

        // The SDK is initialized on every load with the application context, and the manager comes
        // from the same singleton.
        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);
        TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
        mTTAdNative = ttAdManager.createAdNative(getContainerActivity().getApplicationContext());
        // Asks for a portrait 1080x1920 creative; the answer arrives in onError or onNativeAdLoad
        // on this object.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setNativeAdType(2)
                .build();

        mTTAdNative.loadNativeAd(adSlot, this);
    }

    @Override
    public void showAd() {
        // When the activity is finishing, showAd returns quietly and no delegate callback is made.
        if (!getContainerActivity().isFinishing()) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("不能在子线程调用 网盟的原生插屏");
            }
            // mAdDialog exists only after onNativeAdLoad, so callers are expected to check
            // isAdAvailable before calling showAd.
            mAdDialog.show();
        }
    }

    @Override
    public boolean isAdAvailable() {
        return _ready;
    }

    /**
     * Stays false until the image request returns status 200; unload and onError reset it.
     */
    private boolean _ready = false;
    @Override
    public void unload() {
        // Drops the SDK reference and hides the dialog, but the dialog object is kept, so a later
        // showAd could still show it.
        if(mTTAdNative != null){
            mTTAdNative = null;
        }
        if (mAdDialog != null) {
            mAdDialog.dismiss();
        }
        _ready = false;
    }

    @Override
    public void onError(int code, String message) {
        _ready = false;
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> list) {
        // Only the first ad of the list is used.
        if (list.get(0) != null) {
            // onReceiveAd is reported before the image is fetched, so isAdAvailable can still be
            // false right after this callback.
            getDelegate().onReceiveAd(this);
            // The style, layout and view ids are resolved by name at runtime, so the host app must
            // ship resources with exactly these names.
            mAdDialog = new Dialog(mContext, mContext.getResources().getIdentifier("native_insert_dialog","style",mContext.getPackageName()));

            mAdDialog.setCancelable(false);
            Display display = getContainerActivity().getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // The content is sized to the full display width and height, so the dialog covers the
            // screen.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
            mAdDialog.setContentView(View.inflate(mContext, mContext.getResources().getIdentifier("activity_native_intertitial_wm","layout",mContext.getPackageName()), null), lp);
            mRootView = mAdDialog.findViewById(mContext.getResources().getIdentifier("native_insert_ad_root","id",mContext.getPackageName()));
            mAdImageView =  mAdDialog.findViewById(mContext.getResources().getIdentifier("inter_container","id",mContext.getPackageName()));

            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // For example, on a 1080 px wide screen the image may grow to 1080 px and is at least
            // 360 by 360 px; a null metrics object gives 0 for both.
            int screenWidth = dm == null ? 0 : dm.widthPixels;
            int showWidth = screenWidth / 3;
            mAdImageView.setMaxWidth(screenWidth);
            mAdImageView.setMinimumWidth(showWidth);
            mAdImageView.setMinimumHeight(showWidth);
            mCloseImageView = mAdDialog.findViewById(mContext.getResources().getIdentifier("inter_close","id",mContext.getPackageName()));
            // Close and click handlers are bound before the image request starts, so they are in
            // place however long the image takes.
            bindCloseAction();
            bindViewInteraction(list.get(0));
            loadAdImage(list.get(0));
        }
    }

    /**
     * The close view dismisses the dialog and then reports onSkipped and onComplete, in that
     * order.
     */
    private void bindCloseAction() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdDialog.dismiss();
                getDelegate().onSkipped(ZYAGTouTiaoInterstitialAdapter.this);
                getDelegate().onComplete(ZYAGTouTiaoInterstitialAdapter.this);
            }
        });
    }

    private void bindViewInteraction(TTNativeAd ad) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(mAdImageView);
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mAdImageView);
        // The image view is registered as both the click view and the creative view under the
        // root, so either SDK click callback can fire for it.
        ad.registerViewForInteraction(mRootView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    getDelegate().onClicked(ZYAGTouTiaoInterstitialAdapter.this);
                    Log.i(TAG, "广告" + ad.getTitle() + "被点击");
                }
                // Any click dismisses the dialog and completes, even when the SDK passes a null ad.
                // Only the onClicked report depends on the ad.
                mAdDialog.dismiss();
                getDelegate().onComplete(ZYAGTouTiaoInterstitialAdapter.this);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    getDelegate().onClicked(ZYAGTouTiaoInterstitialAdapter.this);
                    Log.i(TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
                }
                mAdDialog.dismiss();
                getDelegate().onComplete(ZYAGTouTiaoInterstitialAdapter.this);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    Log.i(TAG, "广告" + ad.getTitle() + "展示");
                }
            }
        });
    }

    /**
     * Only the first image is used; when the list is empty or the image is invalid, nothing is
     * fetched and _ready stays false.
     */
    private void loadAdImage(TTNativeAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                int width = image.getWidth();
                String url = image.getImageUrl();
                // Fetches with memory and file caching both on and the image's own width as the
                // target width.
                mAQuery.id(mAdImageView).image(url, true, true, width, 0, new BitmapAjaxCallback() {
                    @Override
                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                        // The super call places the bitmap into the image view before the status
                        // is checked.
                        super.callback(url, iv, bm, status);
                        // The ad counts as ready only once its image has loaded
                        if (status.getCode() == 200){
                            _ready = true;
                        }
                    }
                });
            }
        }
    }



}
