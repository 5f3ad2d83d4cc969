/*
 * Reports how a remote config refresh ended: a failure with its message, or success.
 */
package com.telnodex.zyadaggregate;

// 远程配置刷新的回调
public interface IZYAdAggregateDelegate {
    void onRefreshRemoteConfigFailed(String message);

    void onRefreshRemoteConfigSucccess();
}
