package com.wanway.utils.common;

import android.text.TextUtils;

import java.util.Locale;

import common.AppConfig;

/**
 * The login cache, in the app's one store (AppConfig), so a key set here is read there too.
 */
public final class Acache {

    private static final Acache INSTANCE = new Acache();

    private Acache() {
    }

    public static Acache get() {
        return INSTANCE;
    }

    public void setCache(String key, Object value) {
        AppConfig.getInstance().put(key, value);
    }

    public void remove(String key) {
        AppConfig.getInstance().remove(key);
    }

    /** The stored text, or "" when there is none. */
    public String getString(String key) {
        return AppConfig.getInstance().getString(key);
    }

    /** The language stored under key, or the phone's language when none was chosen. */
    public String getLanguage(String key) {
        String language = AppConfig.getInstance().getString(key);
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }
}
