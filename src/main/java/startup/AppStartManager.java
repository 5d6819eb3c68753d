package startup;

import manager.ConfigManager;

/**
 * Work that runs once the launch screen is up: loads the app's configuration.
 */
public final class AppStartManager {

    private static final AppStartManager INSTANCE = new AppStartManager();

    private AppStartManager() {
    }

    public static AppStartManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        ConfigManager.Holder.getInstance().refresh();
    }
}
