package device;

import com.ww.track.utils.LanguageUtils;

/**
 * Decides which map and push services the app runs with. The Baidu map (with the domestic push
 * token) is used for the mainland-China region: the app language Chinese ("zh") with a region of
 * CN, or with no region; every other language or region (zh-TW, zh-HK, en-US, ...) uses the
 * Google map and the FCM token. The language and region are the ones chosen on the language
 * screen, else the system's (com.ww.track.utils.LanguageUtils). Screens combine this with the
 * user's "map_switch" setting.
 */
public final class DeviceCapabilityChecker {

    private DeviceCapabilityChecker() {
    }

    /** True when the Baidu map variant is used. */
    public static boolean isSupported() {
        String language = LanguageUtils.getLanguage();
        String country = LanguageUtils.getCountry();
        if (!"zh".equalsIgnoreCase(language)) {
            return false;
        }
        return country == null || country.isEmpty() || "CN".equalsIgnoreCase(country);
    }

    /** The same decision, as the settings and logout code ask for it. */
    public static boolean check() {
        return isSupported();
    }
}
