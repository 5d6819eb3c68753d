package app.widget;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the floating widgets shown over the screens (the loading dialogs of server calls), so that
 * they can all be closed at once, e.g. when the user is logged out.
 */
public final class WidgetHelper {

    private static final Set<Dialog> shown = Collections.newSetFromMap(new WeakHashMap<>());

    private WidgetHelper() {
    }

    /** Shows the dialog and keeps it until it is dismissed. */
    public static void show(Dialog dialog) {
        shown.add(dialog);
        dialog.setOnDismissListener(d -> shown.remove(dialog));
        dialog.show();
    }

    /** Closes every widget still showing. */
    public static void dismissAll() {
        List<Dialog> open = new ArrayList<>(shown);
        shown.clear();
        for (Dialog dialog : open) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException windowGone) {
                // its screen is already gone
            }
        }
    }
}
