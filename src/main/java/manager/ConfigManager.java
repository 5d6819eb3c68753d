package manager;

import api.ApiConstants;

/**
 * The app's configuration: refresh() reloads it from the stored settings (the chosen server).
 */
public class ConfigManager {

    public static final class Holder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public void refresh() {
        ApiConstants.readHost();
    }
}
