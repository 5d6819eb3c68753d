/*
 * Turns a device's JSON text into label-and-value text views inside two FlexboxLayouts.
 * bindTopSettings reads the nested deviceStatusBean object and bindBottomSettings reads top-level
 * keys. Both clear their layout first, then append one addItem view per reading found. parse makes
 * empty or malformed text act as an empty object, so a bad payload leaves an emptied row instead
 * of throwing.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.ww.track.R;

import org.json.JSONException;
import org.json.JSONObject;

import unit.UnitFormatUtil;

/**
 * Fills the device screen's two rows of readings from the device's raw JSON: the top row with its
 * live state (ACC, when the device reports it; speed while moving), the bottom row with its
 * counters (mileage, oil, fuel level) when the device has them. Each call replaces the row.
 */
public class SettingLayoutBinder {

    private final Context context;

    public SettingLayoutBinder(Context context) {
        this.context = context;
    }

    /** deviceStatus is the device's status code as text ("1" moving), or "" when unknown. */
    public void bindTopSettings(String json, FlexboxLayout layout, String deviceStatus) {
        if (layout == null) {
            return;
        }
        // Clearing runs before the status check, so a payload without deviceStatusBean still
        // leaves the row empty.
        layout.removeAllViews();
        JSONObject status = parse(json).optJSONObject("deviceStatusBean");
        if (status == null) {
            return;
        }
        if (status.has("accStatus")) {
            // Any accStatus other than "1", such as "0" or an empty value, shows as off.
            boolean on = "1".equals(status.optString("accStatus"));
            addItem(layout, context.getString(R.string.dd_acc), context.getString(on ? R.string.dd_acc_on : R.string.dd_acc_off));
        }
        // Speed is added only when the caller passes "1" and the key exists. UnitFormatUtil
        // formats the value and getSpeedUnit supplies the unit label.
        if ("1".equals(deviceStatus) && status.has("speed")) {
            addItem(layout, context.getString(R.string.dd_speed), UnitFormatUtil.formatSpeed(status.optString("speed"), true) + UnitFormatUtil.getSpeedUnit("km/h"));
        }
    }

    public void bindBottomSettings(String json, FlexboxLayout layout) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        JSONObject device = parse(json);
        if (device.has("mileage")) {
            addItem(layout, context.getString(R.string.dd_mileage),
                    UnitFormatUtil.formatDistance(device.optString("mileage")) + UnitFormatUtil.getUnitName("km"));
        }
        // optString gives "" for a missing key, so oil and fuel appear only when present and
        // non-empty. Mileage, by contrast, appears whenever its key exists, even if empty.
        String oil = device.optString("instantOil");
        if (!TextUtils.isEmpty(oil)) {
            addItem(layout, context.getString(R.string.dd_instant_oil), oil);
        }
        String fuel = device.optString("fuelLevel");
        if (!TextUtils.isEmpty(fuel)) {
            addItem(layout, context.getString(R.string.dd_fuel_level), fuel);
        }
    }

    private static JSONObject parse(String json) {
        try {
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private void addItem(FlexboxLayout layout, String label, String value) {
        TextView item = new TextView(context);
        item.setText(label + ": " + value);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        item.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        // The padding is 6dp at the sides and half that at top and bottom, in pixels. At density
        // 2.0, pad is 12 and the vertical padding is 6.
        int pad = Math.round(6 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad / 2, pad, pad / 2);
        layout.addView(item, new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
