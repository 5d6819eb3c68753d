package unit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import common.AppConfig;

/**
 * Shows distances and speeds in the unit system chosen on the unit screen (AppConfig
 * "CURRENT_PHONE_UNIT": 1001 metric, the default; 1002 imperial). Values come from the server in
 * km and km/h; in imperial they are shown in mi and mph (1 mi = 1.609344 km) and typed speeds
 * are turned back into km/h.
 */
public final class UnitFormatUtil {

    public static final String KEY_UNIT = "CURRENT_PHONE_UNIT";
    public static final int METRIC = 1001;
    public static final int IMPERIAL = 1002;

    private static final BigDecimal KM_PER_MILE = new BigDecimal("1.609344");

    private static Integer unitType;
    private static AppConfig readFrom;

    private UnitFormatUtil() {
    }

    /** Re-reads the stored unit, after the unit screen changed it. */
    public static synchronized void refresh() {
        readFrom = AppConfig.getInstance();
        unitType = readFrom.getInt(KEY_UNIT) == IMPERIAL ? IMPERIAL : METRIC;
    }

    /** 1001 (metric) or 1002 (imperial). */
    public static synchronized int getUnitType() {
        if (unitType == null || readFrom != AppConfig.getInstance()) {
            refresh();
        }
        return unitType;
    }

    public static boolean isImperial() {
        return getUnitType() == IMPERIAL;
    }

    /** The unit shown for a metric unit name: "km" gives "mi", "km/h" "mph", "m" "ft" in imperial. */
    public static String getUnit(String metricUnit) {
        if (!isImperial() || metricUnit == null) {
            return metricUnit;
        }
        switch (metricUnit.trim().toLowerCase(Locale.ROOT)) {
            case "km":
                return "mi";
            case "km/h":
                return "mph";
            case "m":
                return "ft";
            default:
                return metricUnit;
        }
    }

    public static String getUnitName(String metricUnit) {
        return getUnit(metricUnit);
    }

    public static String getUnitText(String metricUnit) {
        return getUnit(metricUnit);
    }

    public static String getSpeedUnit(String metricUnit) {
        return getUnit(metricUnit);
    }

    /**
     * A distance in km as shown: unchanged in metric; in imperial in miles with the decimals the
     * value had, at least one ("10" gives "6.2", "1.25" gives "0.78"). Text that is no number is
     * returned as it is.
     */
    public static String formatNumber(String km) {
        BigDecimal value = parse(km);
        if (value == null || !isImperial()) {
            return km;
        }
        int scale = Math.max(1, decimals(km));
        return value.divide(KM_PER_MILE, scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatValue(String km) {
        return formatNumber(km);
    }

    public static String formatDistance(String km) {
        return formatNumber(km);
    }

    /**
     * A speed in km/h as shown: in imperial in mph. With asInteger the result is rounded to a
     * whole number ("100" gives "62" in imperial, "80.6" gives "81" in metric).
     */
    public static String formatSpeed(String kmh, boolean asInteger) {
        BigDecimal value = parse(kmh);
        if (value == null) {
            return kmh;
        }
        if (isImperial()) {
            value = value.divide(KM_PER_MILE, 6, RoundingMode.HALF_UP);
        }
        return asInteger ? value.setScale(0, RoundingMode.HALF_UP).toPlainString()
                : value.setScale(Math.max(1, decimals(kmh)), RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A typed speed in the shown unit back in km/h, the unit the server keeps ("62" mph gives "100"). */
    public static String parseSpeed(String shown, boolean asInteger) {
        BigDecimal value = parse(shown);
        if (value == null) {
            return shown;
        }
        if (isImperial()) {
            value = value.multiply(KM_PER_MILE);
        }
        return asInteger ? value.setScale(0, RoundingMode.HALF_UP).toPlainString()
                : value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * A typed number made readable: blanks dropped, a decimal comma read as a point, anything
     * that is no digit or point removed ("1,5 km" gives "1.5"). Null stays null.
     */
    public static String normalize(String typed) {
        if (typed == null) {
            return null;
        }
        String text = typed.trim().replace('，', '.').replace(',', '.');
        StringBuilder number = new StringBuilder();
        boolean point = false;
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                number.append(c);
            } else if (c == '.' && !point) {
                point = true;
                number.append(c);
            }
        }
        String result = number.toString();
        if (result.startsWith(".")) {
            result = "0" + result;
        }
        if (result.endsWith(".")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    private static BigDecimal parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int decimals(String text) {
        int point = text.trim().indexOf('.');
        return point < 0 ? 0 : text.trim().length() - point - 1;
    }
}
