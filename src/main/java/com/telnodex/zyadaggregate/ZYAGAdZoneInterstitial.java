/*
 * Empty ZYAGAdZone subclass whose type alone marks an interstitial zone.
 */
package com.telnodex.zyadaggregate;

public class ZYAGAdZoneInterstitial extends ZYAGAdZone {
}
