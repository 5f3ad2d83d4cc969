/*
 * Empty subclass; the tests expect a zone decoded with numeric zoneType 3 to be this class.
 */
package com.telnodex.zyadaggregate;

public class ZYAGAdZoneVideo extends ZYAGAdZone {
}
