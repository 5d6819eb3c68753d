/*
 * Writes debug and info messages to the Android log under one tag; a null message is logged as the
 * text "null".
 */
package util;

import android.util.Log;

/**
 * The app's log: one tag, three levels.
 */
public final class Logger {

    private static final String TAG = "Track";

    private Logger() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
