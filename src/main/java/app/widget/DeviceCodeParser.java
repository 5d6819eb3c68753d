package app.widget;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * Reads the device codes (IMEIs) typed or pasted into a device field, and writes a list back in
 * the field's form: one code per line.
 */
public final class DeviceCodeParser {

    public static final DeviceCodeParser instance = new DeviceCodeParser();

    /** Codes are separated by line breaks, commas, semicolons or blanks (ASCII or full-width). */
    private static final String SEPARATORS = "[\\s,;，；、]+";

    private DeviceCodeParser() {
    }

    /**
     * The codes in the order typed, each once: "111\n222, 333；111" gives [111, 222, 333]. Null or
     * blank text gives an empty list.
     */
    public static ArrayList<String> parse(String text) {
        LinkedHashSet<String> codes = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(text)) {
            for (String part : text.split(SEPARATORS)) {
                String code = part.trim();
                if (!code.isEmpty()) {
                    codes.add(code);
                }
            }
        }
        return new ArrayList<>(codes);
    }

    /** One code per line, the form parse reads back; a null list gives "". */
    public String join(Collection<String> codes) {
        if (codes == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String code : codes) {
            if (TextUtils.isEmpty(code)) {
                continue;
            }
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(code);
        }
        return text.toString();
    }
}
