/*
 * Callbacks an adapter raises: load success, failure by error type with or without a message, then
 * click, skip and completion, each passing the adapter itself.
 */
package com.telnodex.zyadaggregate;

// 广告适配器的回调，由应用实现
public interface IZYAGAdPlatformAdapterDelegate {
    void onReceiveAd(ZYAGAdPlatformAdapter adapter);

    void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType);

    void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType, String message);

    void onClicked(ZYAGAdPlatformAdapter adapter);

    void onSkipped(ZYAGAdPlatformAdapter adapter);

    void onComplete(ZYAGAdPlatformAdapter adapter);
}
