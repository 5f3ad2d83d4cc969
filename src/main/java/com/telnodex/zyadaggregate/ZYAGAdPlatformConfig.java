/*
 * Plain public fields for one platform entry, filled by ZYAGAdZoneConfig.decode, which also copies
 * the zone's type into zoneType.
 */
package com.telnodex.zyadaggregate;

// 某个广告位在一个平台上的配置
public class ZYAGAdPlatformConfig {
    public int platformId;
    public ZYAdAggregate.ZoneType zoneType;
    public String appId;
    public String zoneId;
    public int zonePosId;
}
