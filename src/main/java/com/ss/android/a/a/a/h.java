package com.ss.android.a.a.a;

/**
 * The answer to a permission request: a() when granted, a(perm) with the denied permission.
 */
public interface h {
    void a();

    /**
     * perm names the refused permission, e.g. WRITE_EXTERNAL_STORAGE from
     * AdDownloadEventHandler.download.
     */
    void a(String perm);
}
