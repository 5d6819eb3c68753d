package com.ww.track.utils;

import app.widget.UrlBuilder;

/**
 * Helpers of the older screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** The full URL of a server web page for one device (with its imei and the language). */
    public static String getUrlData(String pagePath, String imei) {
        return UrlBuilder.build(pagePath, imei);
    }
}
