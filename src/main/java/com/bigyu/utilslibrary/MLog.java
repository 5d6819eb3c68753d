package com.bigyu.utilslibrary;

import android.util.Log;

/**
 * Log of the local-database helpers.
 */
public final class MLog {

    private MLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
