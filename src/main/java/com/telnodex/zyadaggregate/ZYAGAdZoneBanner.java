/*
 * Adds nothing to ZYAGAdZone; only its type tells a banner zone apart.
 */
package com.telnodex.zyadaggregate;

public class ZYAGAdZoneBanner extends ZYAGAdZone {
}
