package u9;

import com.ww.track.R;

/**
 * The labels of the date picker's two buttons (datepicker.DialogFactory): a screen sets them just
 * before it shows a picker; they stay until set again.
 */
public final class DatePickerLabels {

    public static final DatePickerLabels INSTANCE = new DatePickerLabels();

    private int confirmRes = R.string.confirm;
    private int cancelRes = R.string.cancel;

    private DatePickerLabels() {
    }

    public void setLabels(int confirmRes, int cancelRes) {
        this.confirmRes = confirmRes;
        this.cancelRes = cancelRes;
    }

    public int getConfirmRes() {
        return confirmRes;
    }

    public int getCancelRes() {
        return cancelRes;
    }
}
