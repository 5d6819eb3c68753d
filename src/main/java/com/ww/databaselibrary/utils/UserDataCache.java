package com.ww.databaselibrary.utils;

/**
 * Data cached per user and type (e.g. the alarm sound setting, "KEY_ALARM_VOICE_SETTING"): the
 * same store as CacheUtils, as the settings screens name it.
 */
public final class UserDataCache {

    private UserDataCache() {
    }

    /** Saves value as JSON for the user and type, replacing an earlier entry. */
    public static void save(String userId, String type, Object value) {
        CacheUtils.save(userId, type, value);
    }
}
