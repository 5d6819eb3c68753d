/*
 * Wraps one PopupWindow with shared setup, so other popups only need to supply a content view and
 * a size. The constructor creates the window at wrap-content size with a background, the default
 * animation, focus and outside touch enabled, and caches the screen size. Callers dim the screen
 * with setBackgroundAlpha when showing, and the dismiss listener restores alpha 1 through the same
 * method. The context must be an Activity for the alpha changes to work.
 */
package popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.ww.track.R;

public class PopupHelper {

    /**
     * Holds the window and the views of its content, so callers can reach them all from one place.
     */
    public class PopupHolder
    {
        public PopupWindow popupWindow;
        public View contentView;
        public TextView textViewD;
        public TextView textViewE;
        public TextView textViewF;
        public TextView textViewG;
        public TextView textViewH;
        public TextView textViewI;
        public TextView textViewJ;
        public TextView textViewC;
        public RecyclerView recyclerView;
        // The content's root view and its confirm view, for popups built around a layout.
        public View rootView;
        public View confirmView;
        public PopupWindow getPopupWindow() {
            return popupWindow;
        }

    }

    public PopupHolder holder;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Screen size is read once at construction and not refreshed afterwards.
     */
    public int screenHeight;
    public int screenWidth;
    // The names the popups built on this helper use for holder, context and inflater.
    public PopupHolder ui;
    public Context mContext;
    public LayoutInflater layoutInflater;

    public PopupHelper(Context context) {
        holder = new PopupHolder();
        this.context=context;
        inflater = LayoutInflater.from(context);
        ui = holder;
        mContext = context;
        layoutInflater = inflater;
        holder.popupWindow = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The background drawable is set together with outside touch, so a touch outside the popup
        // dismisses it.
        holder.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        holder.popupWindow.setAnimationStyle(R.style.PopupAnimation);
        holder.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes any dimming applied while the popup was shown.
                setBackgroundAlpha(1f);
            }
        });
        holder.popupWindow.setOutsideTouchable(true);
        holder.popupWindow.setFocusable(true);
        holder.popupWindow.setTouchable(true);
        screenHeight = ScreenUtils.getScreenHeight();
        screenWidth = ScreenUtils.getScreenWidth();

    }



    /**
     * 恢复默认的弹出动画
     */
    public void resetAnimationStyle() {
        holder.popupWindow.setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * 设置动画弹出效果
     */
    public void setAnimationStyle(int animationStyle) {
        holder.popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * 设置popupWindow 背景透明层
     */
    public void setBackgroundAlpha(float alpha) {
        // Casts the context to Activity; any other context throws ClassCastException. Alpha 1
        // clears FLAG_DIM_BEHIND and any other value sets it; for example, 0.5f makes the window
        // half transparent with dimming on.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha != 1f) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }



    /**
     * 以自定义的view作为弹窗内容
     */
    public void setContentView2(View view) {
        holder.contentView=view;
        holder.getPopupWindow().setContentView(holder.contentView);
    }

    /**
     * Also records the view as rootView, which setContentView2 alone does not do.
     */
    public void setContentView(View view) {
        holder.rootView = view;
        setContentView2(view);
    }

    /**
     * 设置弹窗的高和宽，传 -1 时保持不变
     */

    public void setSize(int height, int width) {
        // Height comes first. Because -1 is the keep-as-is value and MATCH_PARENT also equals -1,
        // this method cannot set either dimension to match parent.
        if (height != -1)
            holder.getPopupWindow().setHeight(height);
        if (width != -1)
            holder.getPopupWindow().setWidth(width);
    }


}
