package com.wanway.utils.common;

import android.text.TextUtils;

import java.util.Locale;

import common.AppConfig;

/**
 * The login cache as the older screens reach it. It is the same store as common.AppConfig, so a
 * key set here (setCache("isLogin", 1)) is read there (AppConfig.getInt("isLogin")) and the other
 * way round.
 */
public final class Acache {

    private static final Acache INSTANCE = new Acache();

    private Acache() {
    }

    public static Acache get() {
        return INSTANCE;
    }

    private AppConfig store() {
        return AppConfig.getInstance();
    }

    /** Stores a String, number or Boolean as itself, anything else as its text; null removes it. */
    public void setCache(String key, Object value) {
        store().put(key, value);
    }

    public String getString(String key) {
        return store().getString(key);
    }

    public boolean getBoolean(String key) {
        return store().getBoolean(key);
    }

    public int getInt(String key) {
        return store().getInt(key);
    }

    /** The language stored under key, else the system's language code. */
    public String getLanguage(String key) {
        String language = store().getString(key);
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public void remove(String key) {
        store().remove(key);
    }
}
