/*
 * Holds the config and delegate its creator sets and leaves loading to subclasses; showAd, unload
 * and the lifecycle hooks do nothing unless overridden. The container activity is not stored here
 * but read from the ZYAdAggregate singleton on every call.
 */
package com.telnodex.zyadaggregate;

import android.app.Activity;

// 平台适配器的基类：由 ZYAdAggregate.createPlatformAdapter 创建并设置配置
public abstract class ZYAGAdPlatformAdapter {
    private ZYAGAdPlatformConfig _config;
    private IZYAGAdPlatformAdapterDelegate _delegate;

    public ZYAGAdPlatformConfig getConfig() {
        return _config;
    }

    public void setConfig(ZYAGAdPlatformConfig config) {
        _config = config;
    }

    public IZYAGAdPlatformAdapterDelegate getDelegate() {
        return _delegate;
    }

    public void setDelegate(IZYAGAdPlatformAdapterDelegate delegate) {
        _delegate = delegate;
    }

    // 广告所在的 Activity：即 init 时传入的 Activity
    public Activity getContainerActivity() {
        return ZYAdAggregate.instance().getActivity();
    }

    public abstract void loadAd();

    public void showAd() {
    }

    public boolean isAdAvailable() {
        // Returns false by default, so a subclass must override it to ever report a ready ad.
        return false;
    }

    public void unload() {
    }

    // 由应用在 Activity 的 onResume / onPause 中调用
    public void onResume() {
    }

    public void onPause() {
    }
}
