package api;

import android.text.TextUtils;

import common.AppConfig;

/**
 * The server the app talks to. The host is the user's stored choice of server (made on the
 * language / server screen), else the release server.
 */
public final class ApiConstants {

    /** AppConfig key of the chosen server host. */
    public static final String KEY_SERVER_HOST = "server_host";

    public static final String RELEASE_HOST = "https://www.tracking-service.example/";

    public static String BASE_HOST = readHost();

    private ApiConstants() {
    }

    /** Re-reads the stored choice, e.g. after the server screen changed it. */
    public static String readHost() {
        String host = AppConfig.getInstance().getString(KEY_SERVER_HOST);
        BASE_HOST = TextUtils.isEmpty(host) ? RELEASE_HOST : host;
        return BASE_HOST;
    }

    /** Stores the chosen server; it ends with a slash so paths can be put after it. */
    public static void setHost(String host) {
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        AppConfig.getInstance().put(KEY_SERVER_HOST, host);
        BASE_HOST = host;
    }
}
