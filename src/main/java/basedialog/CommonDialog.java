/*
 * Wraps a Dialog around an already inflated layout and reaches its views by id to set texts,
 * visibility and click handlers, along with the window's gravity, dim, width, animation style and
 * cancel behaviour. The nested Builder only records settings in fields and in sparse arrays keyed
 * by view id. Its build() inflates the layout, creates the dialog and replays those settings onto
 * it in one pass. The width is kept on the dialog and applied again in show(). A click id with no
 * listener gets a handler that dismisses the dialog, and ids marked through setClickListener run
 * their listener and then dismiss.
 */
package basedialog;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The app's dialog: a layout, texts and click listeners set by id. Its builder sets it up;
 * build() / create() make it and show() shows it. A click id given without a listener dismisses
 * the dialog.
 */
public class CommonDialog extends Dialog {

    /**
     * The inflated layout; every id lookup in this class searches only inside it.
     */
    private final View contentView;
    /**
     * Width in effect for the window, reapplied by show(); it starts as WRAP_CONTENT, so the
     * dialog is only as wide as its content until setWidth runs.
     */
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;

    public CommonDialog(Context context, int themeRes, View contentView) {
        super(context, themeRes);
        this.contentView = contentView;
        // The title feature is dropped before setContentView, since a window feature has to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }

    /**
     * The cast is unchecked, so a mismatched T fails with ClassCastException where the caller
     * assigns the result; an id missing from the layout yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) contentView.findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return getView(id);
    }

    public <T extends View> T find(int id) {
        return getView(id);
    }

    /**
     * Missing ids and views that are not TextViews are skipped silently rather than throwing.
     */
    public void setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setViewVisibility(int id, int visibility) {
        setVisibility(id, visibility);
    }

    /**
     * A null listener is replaced by one that dismisses, so registering an id alone turns that
     * view into a close button.
     */
    public void setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener != null ? listener : v -> dismiss());
        }
    }

    /** Same as setOnClickListener(id, listener). */
    public void setOnClick(int id, View.OnClickListener listener) {
        setOnClickListener(id, listener);
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    public void setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            // The dim-behind flag is added as well, so the amount takes effect even if the theme
            // does not dim; an amount of 0 keeps the flag but makes the dim fully transparent.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
    }

    /** The dialog width in pixels, or a LayoutParams constant (-1 fills the screen). */
    public void setWidth(int width) {
        // Stored first so that show() can apply it again; height always stays WRAP_CONTENT.
        this.width = width;
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setWindowAnimations(int styleRes) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(styleRes);
        }
    }

    public void setWindowAnimation(int styleRes) {
        setWindowAnimations(styleRes);
    }

    public void setAnimationStyle(int styleRes) {
        setWindowAnimations(styleRes);
    }

    public void setThemeRes(int styleRes) {
        setWindowAnimations(styleRes);
    }

    /** Sets the window animation style (callers pass a style id here, not a title). */
    @Override
    public void setTitle(int styleRes) {
        setWindowAnimations(styleRes);
    }

    public void setCancelOnTouchOutside(Boolean cancel) {
        // Boolean.TRUE.equals turns null into false, so a null argument disables cancelling by an
        // outside touch instead of throwing on unboxing.
        setCanceledOnTouchOutside(Boolean.TRUE.equals(cancel));
    }

    public void setCanceledOnOutside(Boolean cancel) {
        setCancelOnTouchOutside(cancel);
    }

    public void setDismissOnTouchOutside(Boolean cancel) {
        setCancelOnTouchOutside(cancel);
    }

    public void setOutsideCancelable(Boolean cancel) {
        setCancelOnTouchOutside(cancel);
    }

    public void setDismissible(Boolean cancelable) {
        // Null counts as false here too, so setDismissible(null) stops the back key from
        // cancelling.
        setCancelable(Boolean.TRUE.equals(cancelable));
    }

    public void setBackCancelable(Boolean cancelable) {
        setDismissible(cancelable);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // The stored width is set again after super.show(), so a width chosen before the
            // dialog was shown is still applied to the displayed window.
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Holds settings until build(); views can't be touched earlier because the layout is only
     * inflated in build().
     */
    public static class Builder {
        private final Context context;
        private final int themeRes;
        private int layoutRes;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * A negative value means no dim call is made, so the theme's own dim is kept; build()
         * applies any value of 0 or more.
         */
        private float dimAmount = -1f;
        private boolean cancelable = true;
        /**
         * Null means the Dialog's own default for outside touches is left as it is.
         */
        private Boolean canceledOnTouchOutside;
        /**
         * 0 means no animation style is set on the window.
         */
        private int animationStyle;
        private boolean fromBottom;
        /**
         * Each of the three arrays is keyed by view id, so putting the same id again replaces the
         * earlier entry and only the last one is applied.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();
        private final SparseArray<Integer> images = new SparseArray<>();
        private final SparseArray<View.OnClickListener> clicks = new SparseArray<>();
        /** The ids whose listener closes the dialog after it runs (setClickListener). */
        private final android.util.SparseBooleanArray closing = new android.util.SparseBooleanArray();

        public Builder(Context context) {
            // Theme 0 lets Dialog fall back to the context's default dialog theme.
            this(context, 0);
        }

        public Builder(Context context, int themeRes) {
            this.context = context;
            this.themeRes = themeRes;
        }

        public Builder setLayout(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            return setLayout(layoutRes);
        }

        public Builder setContentView(int layoutRes) {
            return setLayout(layoutRes);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setAnimationStyle(int styleRes) {
            this.animationStyle = styleRes;
            return this;
        }

        public Builder setAnimations(int styleRes) {
            return setAnimationStyle(styleRes);
        }

        public Builder setAnimStyle(int styleRes) {
            return setAnimationStyle(styleRes);
        }

        public Builder setStyle(int styleRes) {
            return setAnimationStyle(styleRes);
        }

        /** Full-screen dialogs fill the width. */
        public Builder setFullScreen(boolean fullScreen) {
            // False leaves the current width unchanged; it does not go back to WRAP_CONTENT.
            if (fullScreen) {
                width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            return this;
        }

        public Builder setFromBottom(boolean fromBottom) {
            this.fromBottom = fromBottom;
            return this;
        }

        public Builder setText(int id, CharSequence text) {
            texts.put(id, text);
            return this;
        }

        public Builder setImageResource(int id, int drawableRes) {
            images.put(id, drawableRes);
            return this;
        }

        /**
         * A null listener is stored as it is and later turned into dismiss-on-click by
         * CommonDialog.setOnClickListener.
         */
        public Builder setOnClickListener(int id, View.OnClickListener listener) {
            clicks.put(id, listener);
            return this;
        }

        public Builder setOnClickListener(int id) {
            return setOnClickListener(id, null);
        }

        public Builder setOnClick(int id, View.OnClickListener listener) {
            return setOnClickListener(id, listener);
        }

        public Builder setOnClick(int id) {
            return setOnClickListener(id, null);
        }

        /** A button that runs listener, then closes the dialog. */
        public Builder setClickListener(int id, View.OnClickListener listener) {
            // The mark lasts for the id even if a later setOnClickListener call replaces its
            // listener, so that listener is also followed by a dismiss.
            closing.put(id, true);
            return setOnClickListener(id, listener);
        }

        public Builder addButton(int id, View.OnClickListener listener) {
            return setOnClickListener(id, listener);
        }

        public Builder addButton(int id) {
            return setOnClickListener(id, null);
        }

        public Builder addViewOnclickListener(int id, View.OnClickListener listener) {
            return setOnClickListener(id, listener);
        }

        public Builder addViewOnclickListener(int id) {
            return setOnClickListener(id, null);
        }

        public CommonDialog build() {
            // Inflated without a parent; build() throws if layoutRes was never set, since resource
            // 0 can't be inflated.
            View view = LayoutInflater.from(context).inflate(layoutRes, null);
            CommonDialog dialog = new CommonDialog(context, themeRes, view);
            dialog.setCancelable(cancelable);
            if (canceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            // For example, the default of -1 skips this call, while 0.5 dims the screen behind the
            // dialog by half.
            if (dimAmount >= 0) {
                dialog.setDimAmount(dimAmount);
            }
            if (animationStyle != 0) {
                dialog.setWindowAnimations(animationStyle);
            }
            if (fromBottom) {
                dialog.setGravity(Gravity.BOTTOM);
            }
            // Always called, so a Builder without setWidth or setFullScreen still sets
            // WRAP_CONTENT explicitly.
            dialog.setWidth(width);
            for (int i = 0; i < texts.size(); i++) {
                dialog.setText(texts.keyAt(i), texts.valueAt(i));
            }
            for (int i = 0; i < images.size(); i++) {
                // Image ids that are missing or are not ImageViews are skipped.
                View image = dialog.getView(images.keyAt(i));
                if (image instanceof ImageView) {
                    ((ImageView) image).setImageResource(images.valueAt(i));
                }
            }
            for (int i = 0; i < clicks.size(); i++) {
                View.OnClickListener listener = clicks.valueAt(i);
                // Both conditions are needed: for an id marked with a null listener the else
                // branch runs, and that gives dismiss-only behaviour through the null-listener
                // rule.
                if (closing.get(clicks.keyAt(i)) && listener != null) {
                    dialog.setOnClickListener(clicks.keyAt(i), v -> {
                        // The caller's listener runs first and then the dialog closes, so the
                        // listener can still read the dialog's views before dismissal.
                        listener.onClick(v);
                        dialog.dismiss();
                    });
                } else {
                    dialog.setOnClickListener(clicks.keyAt(i), listener);
                }
            }
            return dialog;
        }

        public CommonDialog create() {
            return build();
        }
    }
}
