/*
 * Stand-in for the TouTiao ad SDK's native ad. registerViewForInteraction wires the click views to
 * onAdClicked and the creative views to onAdCreativeClick and reports onAdShow; the dislike view
 * is left to the caller. A download ad (interaction type 4) reports its download through the
 * TTAppDownloadListener it was given.
 */
package com.bdtt.sdk.wmsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    private final String mTitle;
    private final String mDescription;
    private final TTImage mIcon;
    private final List<TTImage> mImageList;
    private final int mInteractionType;
    private TTAppDownloadListener mDownloadListener;

    public TTNativeAd(String title, String description, TTImage icon, List<TTImage> imageList, int interactionType) {
        mTitle = title;
        mDescription = description;
        mIcon = icon;
        mImageList = imageList;
        mInteractionType = interactionType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public TTImage getIcon() {
        return mIcon;
    }

    public List<TTImage> getImageList() {
        return mImageList;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
        listener.onIdle();
    }

    // Reports the download's bytes so far, as the SDK's downloader does while it runs.
    public void reportDownloadActive(long totalBytes, long currBytes) {
        if (mDownloadListener != null) {
            mDownloadListener.onDownloadActive(totalBytes, currBytes, mTitle + ".apk", mTitle);
        }
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, creativeViews, listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, TTNativeAd.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, TTNativeAd.this);
                }
            });
        }
        listener.onAdShow(this);
    }
}
