package com.ww.track;

import config.UrlConstants;

/**
 * Server web page paths, as the older screens name them.
 */
public final class HttpUrl {

    /** The device settings page. */
    public static final String DEVICE_SETTING_WEB_URL = UrlConstants.DEVICE_SETTING_URL;

    private HttpUrl() {
    }
}
