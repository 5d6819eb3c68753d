package ua

import api.ApiConstants

/**
 * Addresses of the server's web pages shown in the app: the chosen server (ApiConstants) and the
 * path of one ad page, a format taking the ad's id.
 */
object UrlConfig {

    /** The chosen server, ending with a slash. */
    @JvmStatic
    val baseUrl: String
        get() = ApiConstants.BASE_HOST

    /** Path of an ad page under baseUrl; %s is the ad's id. */
    const val adPath: String = "rest/app/ad/%s"
}
