package ui;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Theme checks of the map markers: whether the screen runs in the dark theme.
 */
public final class ItemStatusHelper {

    public static final ItemStatusHelper INSTANCE = new ItemStatusHelper();

    private ItemStatusHelper() {
    }

    public boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
