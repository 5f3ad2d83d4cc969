/*
 * Identifies a platform by id, analytics name and SDK version, and maps each zone type to an
 * adapter class.
 */
package com.telnodex.zyadaggregate;

// 一个广告平台：应用通过 ZYAdAggregate.registerPlatform 注册
public interface ZYAGAdPlatform {
    int typeId();

    String analyticsName();

    String sdkVersion();

    // 该平台处理某类广告位的适配器类，需有无参构造；不支持时返回 null
    Class getAdapterClass(ZYAdAggregate.ZoneType zoneType);
}
