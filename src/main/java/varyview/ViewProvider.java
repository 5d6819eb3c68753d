package varyview;

import android.view.View;

/**
 * Swaps a screen's view for another one in the same place (an error or message page over a list)
 * and back.
 */
public interface ViewProvider {

    /** Inflates a layout in the original view's context, not yet shown. */
    View inflate(int layoutId);

    /** Shows view where the original view is (the original is taken out). */
    void show(View view);

    /** Puts the original view back. */
    void reset();
}
