package status;

import android.text.TextUtils;

import com.ww.track.R;
import com.ww.tracknew.utils.ResourceUtils;

import java.util.Map;

/**
 * A device's status as an icon and a coloured text. The status codes are the server's: 0 static,
 * 1 moving, 10 offline, 20 dormant, 30 unreachable. An account in arrears (isNeedPay "1") shows
 * the arrears icon, a locked device (a lock time set) the locked icon, a static device whose
 * ignition stayed on (a stay-ACC-on time set) its own icon. The vehicle icon type is passed on
 * but there is one icon set for all types.
 * <p>
 * The static methods take the values one by one; the Companion reads them from a home-list
 * record, whose fields are keyed by code: "1" imei, "2" name, "3" status, "4" device type (20 is
 * a camera, IPC), "5" isNeedPay, "6" lock time, "7" stay-ACC-on time, "17" icon type (each also
 * read under its plain name, e.g. "status", when the code is missing).
 */
public final class ItemStatusHelper {

    public static final int STATUS_STATIC = 0;
    public static final int STATUS_MOVING = 1;
    public static final int STATUS_OFFLINE = 10;
    public static final int STATUS_DORMANT = 20;
    public static final int STATUS_UNREACHABLE = 30;

    /** Device type of a camera (IPC). */
    public static final int DEVICE_TYPE_IPC = 20;

    public static final String KEY_IMEI = "1";
    public static final String KEY_NAME = "2";
    public static final String KEY_STATUS = "3";
    public static final String KEY_DEVICE_TYPE = "4";
    public static final String KEY_NEED_PAY = "5";
    public static final String KEY_LOCK_TIME = "6";
    public static final String KEY_STAY_ACC_ON_TIME = "7";
    public static final String KEY_ICON_TYPE = "17";

    public static final Companion Companion = new Companion();

    private ItemStatusHelper() {
    }

    /**
     * The icon of a device. isNeedPay, lockTime and stayAccOnTime may be given as text or as
     * numbers; null, "" and 0 mean not set.
     */
    public static int getStatusIcon(String iconType, String status, Object isNeedPay, Object lockTime, Object stayAccOnTime) {
        if ("1".equals(text(isNeedPay))) {
            return R.drawable.ic_device_arrears;
        }
        if (isSet(lockTime)) {
            return R.drawable.ic_device_locked;
        }
        switch (toInt(status, STATUS_OFFLINE)) {
            case STATUS_MOVING:
                return R.drawable.ic_device_moving;
            case STATUS_STATIC:
                return isSet(stayAccOnTime) ? R.drawable.ic_device_static_acc_on : R.drawable.ic_device_static;
            case STATUS_DORMANT:
                return R.drawable.ic_device_dormant;
            case STATUS_UNREACHABLE:
                return R.drawable.ic_device_unreachable;
            default:
                return R.drawable.ic_device_offline;
        }
    }

    public static int getIcon(String iconType, String status, Object isNeedPay, Object lockTime, Object stayAccOnTime) {
        return getStatusIcon(iconType, status, isNeedPay, lockTime, stayAccOnTime);
    }

    public static int getIconRes(String iconType, String status, Object isNeedPay, Object lockTime, Object stayAccOnTime) {
        return getStatusIcon(iconType, status, isNeedPay, lockTime, stayAccOnTime);
    }

    public static int getIconResource(String iconType, String status, Object isNeedPay, Object lockTime, Object stayAccOnTime) {
        return getStatusIcon(iconType, status, isNeedPay, lockTime, stayAccOnTime);
    }

    /** A value for display: null or empty text shows as "-". */
    public static String formatValue(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static boolean isSet(Object value) {
        String text = text(value);
        return !text.isEmpty() && !"0".equals(text) && !"null".equalsIgnoreCase(text);
    }

    private static int toInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The record-based calls. */
    public static final class Companion {
        private Companion() {
        }

        private static String field(Map<String, String> record, String code, String name) {
            if (record == null) {
                return null;
            }
            String value = record.get(code);
            return value != null ? value : record.get(name);
        }

        /** Status text and colour; with ignorePay an account in arrears still shows its status. */
        public ItemViewState getViewState(Map<String, String> record, boolean ignorePay) {
            if (!ignorePay && "1".equals(text(field(record, KEY_NEED_PAY, "isNeedPay")))) {
                return state(R.string.item_status_arrears, R.color.item_status_arrears);
            }
            switch (toInt(field(record, KEY_STATUS, "status"), STATUS_OFFLINE)) {
                case STATUS_MOVING:
                    return state(R.string.item_status_moving, R.color.item_status_moving);
                case STATUS_STATIC:
                    return state(R.string.item_status_static, R.color.item_status_static);
                case STATUS_DORMANT:
                    return state(R.string.item_status_dormant, R.color.item_status_dormant);
                case STATUS_UNREACHABLE:
                    return state(R.string.item_status_unreachable, R.color.item_status_unreachable);
                default:
                    return state(R.string.item_status_offline, R.color.item_status_offline);
            }
        }

        public ItemViewState toViewState(Map<String, String> record, boolean ignorePay) {
            return getViewState(record, ignorePay);
        }

        private static ItemViewState state(int textRes, int colorRes) {
            return new ItemViewState(ResourceUtils.getString(textRes), ResourceUtils.getColor(colorRes));
        }

        /** The icon of the record's device; with ignorePay arrears are not shown. */
        public int getImageRes(Map<String, String> record, boolean ignorePay) {
            return ItemStatusHelper.getStatusIcon(field(record, KEY_ICON_TYPE, "iconType"), field(record, KEY_STATUS, "status"),
                    ignorePay ? null : field(record, KEY_NEED_PAY, "isNeedPay"),
                    field(record, KEY_LOCK_TIME, "lockTime"), field(record, KEY_STAY_ACC_ON_TIME, "stayAccOnTime"));
        }

        public int getStatusIcon(Map<String, String> record, boolean ignorePay) {
            return getImageRes(record, ignorePay);
        }

        /** True for a camera (device type 20). */
        public boolean isIpc(Map<String, String> record) {
            return toInt(field(record, KEY_DEVICE_TYPE, "deviceType"), -1) == DEVICE_TYPE_IPC;
        }

        /** Moving and static devices are online. */
        public boolean isOnline(Map<String, String> record) {
            int status = toInt(field(record, KEY_STATUS, "status"), STATUS_OFFLINE);
            return status == STATUS_MOVING || status == STATUS_STATIC;
        }
    }
}
