package agreement;

import api.ApiConstants;

/**
 * Addresses of the agreement pages. userAgreementUrl is a format of three values (the company
 * names, the app's name, the company's website) on the chosen server; its query string lets the
 * page screen add its own values with "&".
 */
public final class AgreementConfig {

    /** The user agreement page's path on the server. */
    public static final String USER_AGREEMENT_PATH = "agreement/user.html?company=%s&app=%s&site=%s";

    /** The user agreement page on the server chosen when the app started. */
    public static String userAgreementUrl = ApiConstants.BASE_HOST + USER_AGREEMENT_PATH;

    private AgreementConfig() {
    }
}
