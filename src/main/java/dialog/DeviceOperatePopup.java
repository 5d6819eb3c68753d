/*
 * Builds and places a popup menu for one device, identified by its serial string, next to an
 * anchor view. showDeviceMenu inflates the menu layout into the popup that PopupHelper provides,
 * wires its single row to dismiss the popup and report the serial, and then calls
 * measureContentHeight to work out where to place the popup. The popup is placed above the anchor
 * when the anchor's top edge is visible, and below it otherwise.
 */
package dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ww.track.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import popup.PopupHelper;

public class DeviceOperatePopup extends PopupHelper {

    public DeviceOperatePopup(Context context) {
        super(context);
    }

    //测量PopupWindow的实际高度
    public int measureContentHeight(Context context, PopupWindow popupWindow) {
        final Resources resources = context.getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;

        // 优先使用 PopupWindow 的高度
        int la_height = popupWindow.getHeight();
        if (la_height > 0) {
            return popupWindow.getHeight();
        }

        int la_width = popupWindow.getWidth();
        int width = 0;
        if (la_width > 0) {
            width = View.MeasureSpec.makeMeasureSpec(la_width, View.MeasureSpec.EXACTLY);
        } else if (la_width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        } else if (la_width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = View.MeasureSpec.makeMeasureSpec(screenWidth / 2, View.MeasureSpec.EXACTLY);
        }

        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupWindow.getContentView().measure(width, height);
        return popupWindow.getContentView().getMeasuredHeight();
    }

    public PopupHolder showDeviceMenu(View showUnder, String sn, Function1<? super String, Unit> clickListener) {
        ui.popupWindow.setClippingEnabled(false);

        // Each call inflates a new content view and replaces the previous one, so the click
        // listeners and visibility changes below apply only to this call.
        final View view = layoutInflater.inflate(R.layout.layout_device_operate_list, null);
        setContentView(view);
        setAnimationStyle(R.style.CenterDialogStyle);

        // The popup is dismissed before the callback runs, so the callback receives the serial
        // after the menu has already closed.
        view.findViewById(R.id.rly).setOnClickListener(e -> {
            if (ui.popupWindow != null) {
                ui.popupWindow.dismiss();
            }
            clickListener.invoke(sn);
        });

        // With a null anchor the popup is configured but never shown, and the holder is still
        // returned.
        if (showUnder != null) {
            // 获取锚点控件在窗口中的位置
            int[] location = new int[2];
            showUnder.getLocationInWindow(location);
            Rect visibleRect = new Rect();
            showUnder.getLocalVisibleRect(visibleRect);
            int hasHeight = showUnder.getMeasuredHeight();
            // Measured before the top/bottom views are toggled below, so the height reflects the
            // visibility they have in the inflated layout.
            int doubleRect = measureContentHeight(mContext, ui.popupWindow);
            // A local visible rect with top 0 means the anchor's top edge is not clipped. In that
            // case the menu opens above the anchor: with the anchor at window y 800 and a content
            // height of 300, the y offset is 800 - 300 + 20 = 520.
            if (visibleRect.top == 0) {
                view.findViewById(R.id.top).setVisibility(View.GONE);
                view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                ui.popupWindow.showAtLocation(showUnder, Gravity.END | Gravity.TOP, 100, location[1] - doubleRect + 20);
            } else {
                view.findViewById(R.id.top).setVisibility(View.VISIBLE);
                view.findViewById(R.id.bottom).setVisibility(View.GONE);
                // Otherwise the menu starts right under the anchor, at its window y plus its
                // measured height, 100px in from the end edge.
                ui.popupWindow.showAtLocation(showUnder, Gravity.END | Gravity.TOP, 100, location[1] + hasHeight);
            }
        }
        return ui;
    }
}
