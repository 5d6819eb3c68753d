package com.wanway.utils.common;

import android.util.Log;

/**
 * Log calls of the older screens, under the app's log tag.
 */
public final class LogUtils {

    private static final String TAG = "Track";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
