/*
 * Test helpers that find, by its exact text, the row of a RecyclerView that shows it, and tap that
 * row. showing lays the list out first, then checks only the rows the list has created. tap runs
 * the main looper after clicking so the click's posted work happens.
 */
package com.ww.track;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import static org.robolectric.Shadows.shadowOf;

/** Test-side helpers: the row of a list that shows a text, and tapping it. */
public final class Rows {

    private Rows() {
    }

    /** Lays the list out tall enough for its rows and returns the one showing text. */
    public static View showing(RecyclerView list, String text) {
        // The 6000 px height lets the list create enough rows; a row past that height is never a
        // child and is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        // Rows are checked in child order, so the first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    public static void tap(RecyclerView list, String text) {
        showing(list, text).performClick();
        // Runs the work the click posted to the main thread before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean contains(View view, String text) {
        // contentEquals needs the whole text to match, so a longer text that merely contains it
        // does not count; it also works when the text is styled.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The RecyclerView inside view (a refreshing list wraps one). */
    public static RecyclerView listIn(View view) {
        // A depth-first search that returns the view itself or the first list found beneath it,
        // else null.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
