/*
 * Sets the activity window's status bar colour, reads the status bar height from the platform
 * dimension, and switches content between drawing under a transparent status bar and the normal
 * layout. Immersive mode gives the content view top padding of topPadding, and turning it off
 * clears that padding.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and height.
 */
public final class ImmersiveBarUtils {

    private ImmersiveBarUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Without this flag the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /** The status bar height in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the resource does not exist.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lays the content under a transparent status bar, the content padded down by topPadding. */
    public static void setImmersive(Activity activity, boolean immersive, int topPadding) {
        Window window = activity.getWindow();
        View content = window.findViewById(android.R.id.content);
        if (immersive) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Colour 0 is fully transparent, so the content shows through the bar.
            window.setStatusBarColor(0);
            if (content != null) {
                // Any left, right and bottom padding is overwritten with 0.
                content.setPadding(0, topPadding, 0, 0);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (content != null) {
                content.setPadding(0, 0, 0, 0);
            }
        }
    }
}
