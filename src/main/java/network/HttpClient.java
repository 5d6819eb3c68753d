package network;

import api.ApiService;

/**
 * Entry of the device-icon screen to the server's calls.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static ApiService getApi() {
        return ApiService.getInstance();
    }
}
