package com.ss.android.downloadlib.d;

import android.content.Context;

import com.ss.android.downloadlib.callback.h;

public class c {
    // The app's string resource with this name.
    public static String b(String name) {
        // Needs h.init first. An unknown name gives id 0, and getString throws
        // Resources.NotFoundException.
        Context context = h.a();
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
