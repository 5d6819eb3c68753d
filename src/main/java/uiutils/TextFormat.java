package uiutils;

/**
 * Text helpers, called in the form of a Kotlin extension with default arguments (value, first
 * fallback, second fallback, mask of the defaulted arguments, marker).
 */
public final class TextFormat {

    private TextFormat() {
    }

    /**
     * value without surrounding blanks when that leaves text; else the first fallback unless bit 0
     * of mask says it was left out; else the second fallback.
     */
    public static String format(String value, String fallback, String emptyFallback, int mask, Object marker) {
        String trimmed = value == null ? "" : value.trim();
        if (!trimmed.isEmpty()) {
            return trimmed;
        }
        if ((mask & 1) == 0 && fallback != null) {
            return fallback;
        }
        return emptyFallback;
    }
}
