package util;

import uiutils.TextFormat;

/**
 * Text helpers of the list pages.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** value trimmed, or a fallback when that leaves no text (see TextFormat.format). */
    public static String trimOrDefault$default(String value, String fallback, String emptyFallback, int mask, Object marker) {
        return TextFormat.format(value, fallback, emptyFallback, mask, marker);
    }
}
