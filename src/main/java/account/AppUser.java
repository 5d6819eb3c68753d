package account;

import common.AppConfig;

/**
 * The logged-in user, as kept in the app's store at login.
 */
public final class AppUser {

    private AppUser() {
    }

    /** The id of the user (realUserId of the login). */
    public static String getUserId() {
        return AppConfig.getInstance().getString("realUserId");
    }

    public static void put(String key, Object value) {
        AppConfig.getInstance().put(key, value);
    }

    public static void removeKeys(String... keys) {
        AppConfig config = AppConfig.getInstance();
        for (String key : keys) {
            config.remove(key);
        }
    }
}
