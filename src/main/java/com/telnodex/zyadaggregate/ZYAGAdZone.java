/*
 * Base zone type carrying only its config; the shown subclasses declare no members.
 */
package com.telnodex.zyadaggregate;

// 广告位，按类型分为 Banner、Interstitial、Video、Splash、Native
public abstract class ZYAGAdZone {
    public ZYAGAdZoneConfig zoneConfig;
}
