package com.wanway.utils.common;

import android.util.Log;

/**
 * The app's error log.
 */
public final class LogUtils {

    private static final String TAG = "Track";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
