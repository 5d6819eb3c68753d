package logging;

import u9.DatePickerLabels;

/**
 * What DateRangePicker calls just before it shows its date picker, with the picker's confirm and
 * cancel labels: it sets them (u9.DatePickerLabels), as DateFilterDialog does under that name.
 */
public final class EventLogger {

    public static final Companion Companion = new Companion();

    private EventLogger() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void logEvent(int confirmRes, int cancelRes) {
            DatePickerLabels.INSTANCE.setLabels(confirmRes, cancelRes);
        }
    }
}
