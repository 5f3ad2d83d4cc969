package com.ss.android.downloadlib.callback;

import android.util.Log;

import com.ss.android.a.a.c.d;

/**
 * Sends download events to the app's event logger, or to the log when the app set none.
 */
public class g {
    public interface EventLogger {
        void onEvent(d event);
    }

    /**
     * Shared by every download; null sends events to the log.
     */
    private static EventLogger sLogger;

    /**
     * Passing null brings back logging.
     */
    public static void setEventLogger(EventLogger logger) {
        sLogger = logger;
    }

    public static void a(d event) {
        if (sLogger != null) {
            sLogger.onEvent(event);
        } else {
            Log.i("DownloadEvent", event.toString());
        }
    }
}
