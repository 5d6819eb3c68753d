package com.ww.track.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import common.AppConfig;

/**
 * The app's language: the one chosen on the language screen (stored as "language" and "country"),
 * else the system's.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    public static String getLanguage() {
        String language = AppConfig.getInstance().getString("language");
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public static String getCountry() {
        String country = AppConfig.getInstance().getString("country");
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }

    /** A context whose resources use the given language and country. */
    public static Context wrapContext(Context context, String language, String country) {
        Locale locale = new Locale(language, country == null ? "" : country);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
