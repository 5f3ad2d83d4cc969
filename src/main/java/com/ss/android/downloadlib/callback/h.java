/*
 * Holds static library state: the application context and settings set by init, and a UI that
 * shows messages as toasts. Before init, a() returns null and g() returns an empty JSONObject. A
 * later init replaces both values.
 */
package com.ss.android.downloadlib.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * The download library's context, settings and message UI. The app calls init once.
 */
public class h {
    public interface UI {
        void a(Context context, String message, Drawable icon, int duration);
    }

    private static final UI TOAST_UI = new UI() {
        @Override
        public void a(Context context, String message, Drawable icon, int duration) {
            // The duration goes straight to Toast. p() supplies LENGTH_SHORT for it.
            Toast.makeText(context, message, duration).show();
        }
    };

    private static Context sContext;
    private static JSONObject sSettings = new JSONObject();

    public static void init(Context context, JSONObject settings) {
        // Keeps the application context, so a passed Activity isn't held by this static field.
        sContext = context.getApplicationContext();
        sSettings = settings;
    }

    public static Context a() {
        return sContext;
    }

    // settings, e.g. is_enable_record_download_info
    public static JSONObject g() {
        return sSettings;
    }

    public static UI d() {
        return TOAST_UI;
    }

    // how long a message shows
    public static int p() {
        return Toast.LENGTH_SHORT;
    }
}
