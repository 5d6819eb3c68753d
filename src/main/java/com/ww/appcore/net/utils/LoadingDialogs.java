package com.ww.appcore.net.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import java.util.Map;
import java.util.WeakHashMap;

import app.widget.WidgetHelper;

/**
 * The spinner shown over a screen while a server call runs. Calls on the same screen share one
 * spinner; it closes when the last of them ends.
 */
public final class LoadingDialogs {

    private static final Map<Activity, Dialog> dialogs = new WeakHashMap<>();
    private static final Map<Activity, Integer> counts = new WeakHashMap<>();

    private LoadingDialogs() {
    }

    /** Shows the spinner over the screen of context (nothing when it is no live screen). */
    public static void show(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(context));
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Integer count = counts.get(activity);
        counts.put(activity, count == null ? 1 : count + 1);
        Dialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialogs.put(activity, dialog);
        }
        if (!dialog.isShowing()) {
            WidgetHelper.show(dialog);
        }
    }

    /** Ends one call's claim on the spinner; the last one closes it. */
    public static void hide(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> hide(context));
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null) {
            return;
        }
        Integer count = counts.get(activity);
        int left = count == null ? 0 : count - 1;
        if (left > 0) {
            counts.put(activity, left);
            return;
        }
        counts.remove(activity);
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException windowGone) {
                // the screen is already gone
            }
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
