package com.ww.tracknew.cache.webutils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import common.AppConfig;

/**
 * Keeps the texts of the device web pages (the language package the server sends for a
 * language), so a page opens in the app's language without asking again.
 */
public final class WebLangHelper {

    private static final String KEY_PREFIX = "web_lang_";
    private static final WebLangHelper INSTANCE = new WebLangHelper();

    private WebLangHelper() {
    }

    public static WebLangHelper getWebLangHelper() {
        return INSTANCE;
    }

    /** True when no package of this language is kept yet. */
    public boolean checkIsNeedUpdate(String language) {
        return TextUtils.isEmpty(AppConfig.getInstance().getString(KEY_PREFIX + key(language)));
    }

    public void save(String language, Map<String, String> texts) {
        AppConfig.getInstance().put(KEY_PREFIX + key(language), new Gson().toJson(texts));
    }

    /** The kept texts of the language (empty when none). */
    public Map<String, String> get(String language) {
        String json = AppConfig.getInstance().getString(KEY_PREFIX + key(language));
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    private static String key(String language) {
        return TextUtils.isEmpty(language) ? "en" : language;
    }
}
