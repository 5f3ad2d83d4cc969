/*
 * Adds the loaded view as a public field, plus whether auto refresh may be stopped and its minimum
 * interval.
 */
package com.telnodex.zyadaggregate;

import android.view.View;

// 横幅适配器：loadAd 之后由应用把 bannerView 加入界面
public abstract class ZYAGAdPlatformBannerAdapter extends ZYAGAdPlatformAdapter {
    public View bannerView;

    public abstract boolean autoRefreshStoppable();

    // 自动刷新的最短间隔（秒）
    public abstract float minAutoRefreshInterval();
}
