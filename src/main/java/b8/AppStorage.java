package b8;

import common.AppConfig;

/**
 * The app's key-value store (the login cache and settings).
 */
public final class AppStorage {

    private AppStorage() {
    }

    public static AppConfig store() {
        return AppConfig.getInstance();
    }
}
