package com.ss.android.socialbase.downloader.notification;

/**
 * A download's notification item.
 */
public abstract class a_2 {
}
