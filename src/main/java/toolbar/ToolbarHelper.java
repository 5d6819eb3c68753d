package toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.track.R;

/**
 * Sets up a title bar laid out as layout_common_toolbar (back area, back icon, title): its title
 * and its back button, which closes the screen the bar is on. Bound to a bar by the constructor
 * or by bind(view); without a bar every call does nothing.
 */
public class ToolbarHelper {

    private final Context context;
    private View bar;

    public ToolbarHelper(Context context) {
        this.context = context;
    }

    public ToolbarHelper(Context context, View bar) {
        this(context);
        bind(bar);
    }

    public ToolbarHelper bind(View bar) {
        this.bar = bar;
        if (bar != null) {
            View back = bar.findViewById(R.id.ll_back_container);
            if (back != null) {
                back.setOnClickListener(v -> {
                    Activity activity = findActivity(context);
                    if (activity != null) {
                        activity.finish();
                    }
                });
            }
        }
        return this;
    }

    /** Shows or hides the back icon. */
    public ToolbarHelper setBackVisible(boolean visible) {
        if (bar != null) {
            ImageView icon = bar.findViewById(R.id.iv_left_action);
            if (icon != null) {
                icon.setImageResource(R.drawable.ic_toolbar_back);
                icon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        return this;
    }

    public ToolbarHelper setTitle(CharSequence title) {
        if (bar != null) {
            TextView titleView = bar.findViewById(R.id.tv_title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        return this;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
