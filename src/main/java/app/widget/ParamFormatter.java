package app.widget;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Puts secret values into the form the server takes: the lowercase hex MD5 of the UTF-8 text,
 * the same form the login sends its password in (so a password set or changed here is the one
 * a later login sends). A null value counts as "".
 */
public final class ParamFormatter {

    private ParamFormatter() {
    }

    public static String format(String value) {
        return getMD5(value);
    }

    /** "123456" gives "e10adc3949ba59abbe56e057f20f883e". */
    public static String getMD5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
