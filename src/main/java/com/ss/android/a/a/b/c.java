package com.ss.android.a.a.b;

import org.json.JSONObject;

/**
 * The ad download: what an event says about the ad.
 */
public interface c {
    // whether the download comes from an ad
    boolean l();

    // ad id
    long b();

    // log extra of the ad
    String m();

    // extra value
    long c();

    // extra fields copied into each event
    JSONObject q();
}
