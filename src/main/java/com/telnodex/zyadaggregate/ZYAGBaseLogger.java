/*
 * Writes ordinary messages at info level and errors at error level, both under one fixed tag.
 */
package com.telnodex.zyadaggregate;

import android.util.Log;

// 默认日志：输出到 logcat
public class ZYAGBaseLogger implements ZYAGLogger {
    private static final String TAG = "ZYAdAggregate";

    @Override
    public void log(String message) {
        Log.i(TAG, message);
    }

    @Override
    public void error(String message) {
        Log.e(TAG, message);
    }
}
