/*
 * Empty subclass giving splash adapters a type of their own.
 */
package com.telnodex.zyadaggregate;

public abstract class ZYAGAdPlatformSplashAdapter extends ZYAGAdPlatformAdapter {
}
