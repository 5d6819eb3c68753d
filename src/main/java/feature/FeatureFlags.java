package feature;

import common.AppConfig;

/**
 * Switches the server can turn on. The Holder's flag hides the language / server entry of the
 * login screen ("disableLanguage"); it is null until the switch has been stored.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static final class Holder {
        private static final Holder INSTANCE = new Holder();

        public static Holder getInstance() {
            return INSTANCE;
        }

        public Boolean isEnabled() {
            String value = AppConfig.getInstance().getString("disableLanguage");
            return value.isEmpty() ? null : Boolean.valueOf(value);
        }
    }

    /** The mileage / fuel line of the device picker rows ("showMileage"); off until stored. */
    public static final class Flag {
        private Flag() {
        }

        public static boolean isEnabled() {
            return AppConfig.getInstance().getBoolean("showMileage");
        }
    }
}
