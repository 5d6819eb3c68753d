package v4;

import common.AppConfig;

/**
 * The app's debug mode (toggled by tapping the logo on the About screen); kept in the settings
 * store so it lasts. Off unless turned on.
 */
public final class DebugMode {

    public static final String KEY = "DEBUG_MODE";

    private DebugMode() {
    }

    public static boolean isEnabled() {
        return AppConfig.getInstance().getBoolean(KEY);
    }

    public static void setEnabled(boolean enabled) {
        AppConfig.getInstance().putBoolean(KEY, enabled);
    }
}
