/*
 * Stand-in for the TouTiao ad SDK's splash ad. Its view is a plain coloured panel with a skip
 * label: a click on the panel reports onAdClicked, a click on the label onAdSkip, and after the
 * show time onAdTimeOver.
 */
package com.bdtt.sdk.wmsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final int mInteractionType;
    private final long mShowMillis;
    private FrameLayout mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public TTSplashAd(int interactionType, long showMillis) {
        mInteractionType = interactionType;
        mShowMillis = showMillis;
    }

    // Makes the ad's view for the loading context.
    TTSplashAd bindView(Context context) {
        mView = new FrameLayout(context);
        mView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        mView.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return this;
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        };
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(v, mInteractionType);
            }
        });
        mView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(timeOver);
                listener.onAdSkip();
            }
        });
        listener.onAdShow(mView, mInteractionType);
        mHandler.postDelayed(timeOver, mShowMillis);
    }
}
