/*
 * Binds a custom Toolbar layout: the constructor finds its icon, title and action views by id and
 * sends clicks on the back container and the right icon to onClick. A back click runs
 * primaryListener alone if one is set; otherwise it runs defaultListener and then finishes the
 * activity when finishOnClick is true. A right-icon click runs the listener stored by
 * setRightIcon. Every setter that touches a view checks that view for null first, so a controller
 * built without a toolbar does nothing.
 */
package app.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.ww.track.R;

public class ToolbarController implements View.OnClickListener {

    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView rightTextView;
    public LinearLayout menuContainer;
    public Toolbar toolbar;
    public Activity activity;
    /**
     * Set only through setRightIcon, and only when the right icon view exists.
     */
    public OnActionListener actionListener;
    public RelativeLayout backContainer;
    public OnActionListener primaryListener;
    public OnActionListener defaultListener;
    /**
     * When false, a back click no longer closes the activity, but the listeners still run.
     */
    public boolean finishOnClick = true;

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setToolbarColor(@ColorInt int color) {
        if (toolbar != null)
            toolbar.setBackgroundColor(color);
    }

    public void setFinishOnClick(boolean finishOnClick) {
        this.finishOnClick = finishOnClick;
    }

    public void setDefaultListener(OnActionListener defaultListener) {
        this.defaultListener = defaultListener;
    }

    public void setPrimaryListener(OnActionListener primaryListener) {
        this.primaryListener = primaryListener;
    }

    /**
     * Without a right icon view, the listener isn't stored either.
     */
    public void setRightIcon(int resourceId, OnActionListener onActionListener) {
        if (rightIcon != null) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(resourceId);
            actionListener = onActionListener;
        }
    }


    public void setTitle(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public interface OnActionListener {
        void onAction();
    }

    /**
     * The image is always reset to the back drawable, which replaces any icon set earlier by
     * setLeftIcon.
     */
    public void showLeftIcon(boolean isShow) {
        if (leftIcon != null) {
            setLeftIcon(isShow, R.drawable.ic_toolbar_back);
        }
    }

    /** Shows or hides the back icon (the names the screens call it by). */
    public void setBackVisible(boolean isShow) {
        showLeftIcon(isShow);
    }

    public void setBackEnabled(boolean isShow) {
        showLeftIcon(isShow);
    }

    public void setShowBack(boolean isShow) {
        showLeftIcon(isShow);
    }

    public void showBack(boolean show) {
        showLeftIcon(show);
    }

    /** The text action on the right of the bar (hidden until the screen shows it). */
    public TextView getRightView() {
        return rightTextView;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon gives up its space in the layout.
     */
    public void setLeftIcon(boolean isShow, int resourceId) {
        if (leftIcon != null) {
            leftIcon.setImageResource(resourceId);
            if (isShow) {
                leftIcon.setVisibility(View.VISIBLE);
            } else {
                leftIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null toolbar must contain ll_back_container and iv_right_action, because listeners are
     * set on both without a null check. The subtitle and menu views are only looked up and get no
     * listener.
     */
    public ToolbarController(@Nullable Activity activity, @Nullable Toolbar toolbar) {
        if (activity != null) {
            this.activity = activity;
        }
        if (toolbar != null) {
            this.toolbar = toolbar;
            leftIcon = (ImageView) toolbar.findViewById(R.id.iv_left_action);
            rightIcon = (ImageView) toolbar.findViewById(R.id.iv_right_action);
            titleView = (TextView) toolbar.findViewById(R.id.tv_title);
            subtitleView = (TextView) toolbar.findViewById(R.id.tv_subtitle);
            rightTextView = (TextView) toolbar.findViewById(R.id.tv_right_action);
            backContainer = toolbar.findViewById(R.id.ll_back_container);
            menuContainer = toolbar.findViewById(R.id.ll_menu_container);
            backContainer.setOnClickListener(this);
            rightIcon.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back_container) {
            // A primary listener replaces the default back handling entirely.
            if (primaryListener != null) {
                primaryListener.onAction();
                return;
            }
            // With no primary listener, defaultListener runs first, and the activity can still
            // finish after it.
            if (defaultListener != null) {
                defaultListener.onAction();
            }
            if (activity != null) {
                if (finishOnClick) {
                    activity.finish();
                }
            }
        } else if (id == R.id.iv_right_action && actionListener != null) {
            // Right-icon clicks do nothing until setRightIcon has stored a listener.
            actionListener.onAction();
        }
    }

    public void setTitleColor(@ColorInt int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }
}
