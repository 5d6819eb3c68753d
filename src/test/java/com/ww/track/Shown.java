package com.ww.track;

import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Test-side helpers: what a screen shows (the latest toast, a list's row). */
public final class Shown {

    private Shown() {
    }

    /** True when the latest toast shows text (a plain toast, or one with a view of its own). */
    public static boolean toast(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return false;
        }
        return text.equals(ShadowToast.getTextOfLatestToast())
                || (toast.getView() != null && Screens.visibleTexts(toast.getView()).contains(text));
    }

    /** The row view at position of a list, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
