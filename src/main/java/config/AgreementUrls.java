package config;

/**
 * Addresses of the agreement pages PrivacyProtocolActivity shows. User_agree is a format string
 * filled with the company names, the app name and the company's website, in that order; it already
 * has a query string, so the screen can add its dark-mode flag with "&".
 */
public final class AgreementUrls {

    /** The user agreement, on the same agreement site as the built-in privacy page. */
    public static final String User_agree =
            "https://www.privacy.example/privacy/ysq/html/user_agreement.html?name=%s&appName=%s&website=%s";

    private AgreementUrls() {
    }
}
