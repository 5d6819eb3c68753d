package config;

import api.ApiConstants;

/**
 * The server the app is on, as pages outside the API (the shared-location web page) are built
 * from it.
 */
public final class ApiConfig {

    /** The chosen server (ApiConstants.BASE_HOST), ending with a slash. */
    public static String baseUrl = ApiConstants.BASE_HOST;

    private ApiConfig() {
    }
}
