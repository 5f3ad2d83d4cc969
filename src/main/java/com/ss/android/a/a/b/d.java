package com.ss.android.a.a.b;

/**
 * The app's listener for the status of an ad download; the event handler keeps it for the
 * download.
 */
public interface d {
}
