package env;

/**
 * Tells a test server from a release one by its host name.
 */
public final class EnvUtils {

    private EnvUtils() {
    }

    /** True when the host name marks a test environment ("test" in it). */
    public static boolean isTestEnv(String host) {
        return host != null && host.toLowerCase().contains("test");
    }
}
