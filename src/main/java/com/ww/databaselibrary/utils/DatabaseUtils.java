package com.ww.databaselibrary.utils;

import common.AppConfig;

/**
 * Single values the app keeps on the phone by key.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
    }

    public static void remove(String key) {
        AppConfig.getInstance().remove(key);
    }
}
