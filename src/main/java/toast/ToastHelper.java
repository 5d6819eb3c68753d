package toast;

import u9.DatePickerLabels;

/**
 * What FilterDialog calls just before it shows its date picker, with the picker's confirm and cancel
 * labels: it sets them (u9.DatePickerLabels), as DateFilterDialog does under that name.
 */
public final class ToastHelper {

    public static final ToastHelper INSTANCE = new ToastHelper();

    private ToastHelper() {
    }

    public void showToast(int confirmRes, int cancelRes) {
        DatePickerLabels.INSTANCE.setLabels(confirmRes, cancelRes);
    }
}
