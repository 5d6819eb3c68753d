package common;

import android.content.Context;

/**
 * Screen measures for the device screen's map pop-ups.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** dp in pixels of the context's screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
