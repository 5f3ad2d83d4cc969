/*
 * Declares no members; the class itself is what marks a native zone.
 */
package com.telnodex.zyadaggregate;

public class ZYAGAdZoneNative extends ZYAGAdZone {
}
