package config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Build-wide settings of the login screen.
 */
public final class AppSettings {

    /** Languages whose login title is the app's title image instead of the login tabs. */
    public static final Set<String> supportedLanguages = new HashSet<>(Arrays.asList("zh"));

    private AppSettings() {
    }

    /** Company accounts can log in in this build. */
    public static boolean isCompanyLoginEnabled() {
        return true;
    }
}
