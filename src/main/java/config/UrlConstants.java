package config;

/**
 * Paths of the server's web pages the app opens, relative to the API host (app.widget.UrlBuilder
 * puts the host in front).
 */
public final class UrlConstants {

    /** The device settings page; UrlBuilder adds the device's imei and the language. */
    public static final String DEVICE_SETTING_URL = "h5/deviceSetting.html";

    /** The same device settings page, as the device detail screen names it. */
    public static final String WEB_BASE_URL = DEVICE_SETTING_URL;

    private UrlConstants() {
    }
}
