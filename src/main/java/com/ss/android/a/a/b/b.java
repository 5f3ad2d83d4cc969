package com.ss.android.a.a.b;

/**
 * How the events of an ad download are reported.
 */
public interface b {
    // event category
    String a();

    // tag of the click-start event; empty for "click_start"
    String l();

    // extra object sent with each event
    Object t();

    // whether click events are sent
    boolean w();
}
