/*
 * Only its class distinguishes a splash zone from the other zone kinds.
 */
package com.telnodex.zyadaggregate;

public class ZYAGAdZoneSplash extends ZYAGAdZone {
}
