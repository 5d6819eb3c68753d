/*
 * Helpers that let Robolectric tests see what the running app shows. awaitNextStarted drains the
 * main looper and polls the application's started-activity queue until an activity appears or the
 * time runs out. visibleTexts walks a view tree depth-first and collects its texts. savePng lays
 * out the activity's decor view, paints the latest showing dialog over it and writes the bitmap as
 * a PNG. Both savePng and showingDialog read Robolectric's record of the latest dialog, so they
 * only see a dialog created after that record was last reset.
 */
package com.ww.track;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test-side helpers: the program's next started screen, what a screen shows, and its picture. */
public final class Screens {

    private Screens() {
    }

    /** The next activity the program started, waiting up to timeoutMs (work may run on pool threads). */
    public static Intent awaitNextStarted(long timeoutMs) throws InterruptedException {
        // The deadline is fixed once, so every pass of the loop measures against the same end
        // time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Work posted to the main queue from other threads only runs when the paused looper is
            // idled, and an activity it starts only reaches the queue after that, so each check
            // comes after an idle.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // There is always at least one idle and one check, even with a timeout of zero. A
            // timeout without a started activity returns null rather than failing.
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            // The total wait can overrun timeoutMs by up to one sleep plus one idle.
            Thread.sleep(50);
        }
    }

    /** The texts of the visible TextViews (an empty field shows its hint in brackets). */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE drops its whole subtree, so texts inside a hidden
        // parent never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText with hint "Email" adds "[Email]". An empty plain TextView, or an
            // EditText with no hint, adds nothing.
            if (tv.length() > 0) {
                texts.add(tv.getText().toString());
            } else if (tv instanceof EditText && tv.getHint() != null) {
                texts.add("[" + tv.getHint() + "]");
            }
        }
        // Children are visited in child-index order, so the list follows the layout tree top-down.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The dialog on top, if one shows. */
    public static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recently created dialog is considered. If it has been dismissed, the
        // result is null even when an older dialog still shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Lays the activity (and a dialog over it) out at 480x800 and writes target/screens/<name>.png. */
    public static File savePng(Activity activity, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(activity.getWindow().getDecorView(), canvas, 800);
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            canvas.drawColor(0x66000000);
            View decor = dialog.getWindow().getDecorView();
            // Exact width but AT_MOST height, so the dialog takes its own height up to the full
            // 800.
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            // This places the dialog at the bottom: a dialog measured at 300 gets top 500 and
            // covers 500 to 800.
            int top = 800 - decor.getMeasuredHeight();
            canvas.save();
            canvas.translate(0, top);
            // It is laid out at the origin because the canvas translation, not the layout
            // position, puts it at its top.
            decor.layout(0, 0, 480, decor.getMeasuredHeight());
            decor.draw(canvas);
            canvas.restore();
        }
        // A relative path, resolved against the process's working directory.
        File dir = new File("target/screens");
        // The result is ignored; if the directory cannot be made, the FileOutputStream below
        // throws IOException.
        dir.mkdirs();
        // A repeated name overwrites the earlier picture.
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Both dimensions are EXACTLY, so the root fills 480 by the given height whatever its own
     * layout asks for.
     */
    private static void draw(View root, Canvas canvas, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
        root.draw(canvas);
    }
}
