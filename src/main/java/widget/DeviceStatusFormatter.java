package widget;

import android.content.Context;

import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.track.R;

import unit.UnitFormatUtil;

/**
 * The status line of a tracked device: its state (with the speed while moving) and how long it
 * has been in that state, e.g. "Moving 46km/h · 1h 2min".
 */
public final class DeviceStatusFormatter {

    private DeviceStatusFormatter() {
    }

    public static String format(DeviceDetailBean bean, Context context) {
        DeviceDetailBean.DeviceStatusBean status = bean == null ? null : bean.getDeviceStatusBean();
        if (status == null) {
            return "";
        }
        String state = stateText(context, status.getStatus(), status.getSpeed());
        String since = durationSince(context, status.getStatusTime(), System.currentTimeMillis());
        return since.isEmpty() ? state : state + " · " + since;
    }

    static String stateText(Context context, int status, int speed) {
        switch (status) {
            case 0:
                return context.getString(R.string.str_state_static);
            case 1:
                return context.getString(R.string.str_state_online) + " "
                        + UnitFormatUtil.formatSpeed(String.valueOf(speed), true) + UnitFormatUtil.getSpeedUnit("km/h");
            case 10:
                return context.getString(R.string.str_state_offline);
            case 20:
                return context.getString(R.string.str_state_dormant);
            case 30:
                return context.getString(R.string.str_state_unreachable);
            default:
                return "";
        }
    }

    /** "1day 2h", "3h 4min", "5min 6s" or "7s" from time (ms) to now; "" for no time or a future one. */
    static String durationSince(Context context, long time, long now) {
        long seconds = (now - time) / 1000;
        if (time <= 0 || seconds <= 0) {
            return "";
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours >= 24) {
            return hours / 24 + context.getString(R.string.str_day) + hours % 24 + context.getString(R.string.str_hours);
        }
        if (hours > 0) {
            return hours + context.getString(R.string.str_hours) + minutes + context.getString(R.string.str_minute);
        }
        if (minutes > 0) {
            return minutes + context.getString(R.string.str_minute) + secs + context.getString(R.string.str_second);
        }
        return secs + context.getString(R.string.str_second);
    }
}
