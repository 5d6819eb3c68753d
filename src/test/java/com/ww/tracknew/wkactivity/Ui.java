package com.ww.tracknew.wkactivity;

import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.Screens;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test-side: waiting on the screen (the main looper and its clock run) and reading what it shows. */
final class Ui {

    private Ui() {
    }

    /** Runs the main looper, its clock included (list refresh animations), until condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 15 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** True when the latest toast shows text (as its text or in its own view). */
    static boolean toastShows(String text) {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return false;
        }
        return text.equals(ShadowToast.getTextOfLatestToast())
                || toast.getView() != null && Screens.visibleTexts(toast.getView()).contains(text);
    }

    /** Lays the list out on a phone-sized screen, so its rows exist as views to tap. */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The list's first row (laid out) holding a view with id, or null while there is none. */
    static View rowWith(RecyclerView list, int id) {
        layOut(list);
        View first = list.getChildAt(0);
        return first == null ? null : first.findViewById(id);
    }
}
