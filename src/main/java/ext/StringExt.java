package ext;

/**
 * Text helpers. orDefault is called in the form of a Kotlin extension with default arguments
 * (value, first fallback, second fallback, mask of the defaulted arguments, marker).
 */
public final class StringExt {

    private StringExt() {
    }

    /**
     * value when it has text; else the first fallback unless bit 0 of mask says it was left out;
     * else the second fallback.
     */
    public static String orDefault(String value, String fallback, String emptyFallback, int mask, Object marker) {
        if (value != null && !value.isEmpty()) {
            return value;
        }
        if ((mask & 1) == 0 && fallback != null) {
            return fallback;
        }
        return emptyFallback;
    }
}
