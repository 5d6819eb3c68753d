package formatter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.appcore.bean.homelist.HomeListSetting;
import com.ww.track.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.homelist.HomeListCache;
import status.ItemStatusHelper;
import status.ItemViewState;

/**
 * Fills the views of a renewal list row from its record (fields by code: "1" IMEI, "2" name, ...;
 * see ItemStatusHelper) and the home-list fields the account chose (HomeListCache). With preview,
 * a field shows its example value instead of the device's.
 */
public final class RenewalItemFormatter {

    public static final RenewalItemFormatter INSTANCE = new RenewalItemFormatter();

    private RenewalItemFormatter() {
    }

    /** A row's status with the time it began ("statusTime"). */
    public static final class State extends ItemViewState {
        public final long time;

        State(ItemViewState state, long time) {
            super(state.getText(), state.getTextColor());
            this.time = time;
        }
    }

    /** The status of the record; with ignorePay an account in arrears still shows its status. */
    public ItemViewState parseState(Map<String, String> record, boolean ignorePay) {
        long time;
        try {
            time = Long.parseLong(record.get("statusTime"));
        } catch (RuntimeException e) {
            time = 0;
        }
        return new State(ItemStatusHelper.Companion.getViewState(record, ignorePay), time);
    }

    public void showStateText(ItemViewState state, TextView view) {
        if (view != null && state != null) {
            view.setText(state.getText());
            view.setTextColor(state.getTextColor());
        }
    }

    /** Since when the status holds ("yyyy-MM-dd HH:mm"; with seconds, "HH:mm:ss"). */
    public void showStateTime(ItemViewState state, TextView view, boolean seconds) {
        if (view == null) {
            return;
        }
        long time = state instanceof State ? ((State) state).time : 0;
        view.setText(time <= 0 ? "" : new SimpleDateFormat(seconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm",
                Locale.getDefault()).format(new Date(time)));
    }

    public void showIcon(Map<String, String> record, ImageView view) {
        if (view != null) {
            view.setImageResource(ItemStatusHelper.Companion.getImageRes(record, true));
        }
    }

    /** The arrears or locked mark over the icon; none for a device in order. */
    public void showStatusIcon(Map<String, String> record, ImageView view) {
        if (view == null) {
            return;
        }
        boolean arrears = "1".equals(value(record, ItemStatusHelper.KEY_NEED_PAY));
        boolean locked = !TextUtils.isEmpty(value(record, ItemStatusHelper.KEY_LOCK_TIME));
        view.setVisibility(arrears || locked ? View.VISIBLE : View.GONE);
        if (arrears || locked) {
            view.setImageResource(arrears ? R.drawable.ic_device_arrears : R.drawable.ic_device_locked);
        }
    }

    public void showName(Map<String, String> record, TextView view, boolean preview) {
        if (view != null) {
            view.setText(ItemStatusHelper.formatValue(value(record, ItemStatusHelper.KEY_NAME)));
        }
    }

    public void showImei(Map<String, String> record, TextView view, boolean preview) {
        if (view != null) {
            view.setText(ItemStatusHelper.formatValue(value(record, ItemStatusHelper.KEY_IMEI)));
        }
    }

    public void showStatus(Map<String, String> record, TextView view, boolean preview) {
        showStateText(ItemStatusHelper.Companion.getViewState(record, false), view);
    }

    /**
     * The fields the account put on a line ("travelLine", "sensorLine"), one "label: value" text
     * each; the line is hidden when it has none.
     */
    public void showDiagram(ItemViewState state, Map<String, String> record, ViewGroup container, String line, boolean preview) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        List<HomeListSetting> fields = HomeListCache.filterByViewLocation(line, HomeListCache.settings);
        for (HomeListSetting field : fields) {
            TextView text = new TextView(container.getContext());
            String shown = preview ? field.getExampleValue() : value(record, field.getCompressFields());
            text.setText(field.getName() + ": " + ItemStatusHelper.formatValue(shown));
            container.addView(text);
        }
        container.setVisibility(fields.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private static String value(Map<String, String> record, String code) {
        return record == null || code == null ? null : record.get(code);
    }
}
