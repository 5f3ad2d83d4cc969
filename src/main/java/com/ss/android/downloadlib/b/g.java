package com.ss.android.downloadlib.b;

/**
 * What to do once a download's permission request is answered: a() when granted, b() when denied.
 */
public interface g {
    /**
     * Runs once the permission is granted.
     */
    void a();

    /**
     * Runs once the permission is denied.
     */
    void b();
}
