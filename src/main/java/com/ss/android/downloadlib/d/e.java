/*
 * Merges one JSON object into another key by key.
 */
package com.ss.android.downloadlib.d;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class e {
    // Copies every key of from into to.
    public static void a(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Existing keys in to are overwritten. A JSONException stops the merge, leaving keys
            // already copied in place.
            to.put(key, from.get(key));
        }
    }
}
