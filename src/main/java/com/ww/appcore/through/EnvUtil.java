package com.ww.appcore.through;

import java.util.Locale;

/**
 * Where the app runs: in the domestic market (mainland China, whose push service gives the
 * "deviceToken") or abroad (where the push token is "deviceToken_fcm").
 */
public final class EnvUtil {

    private EnvUtil() {
    }

    public static boolean isDomestic() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
