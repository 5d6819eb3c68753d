package app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ww.track.R;

import popup.PopupHelper;

/**
 * The date-range popup of DateRangePicker: each create(anchor) puts a fresh content (the preset
 * radios, the start and end times, the confirm button) in the popup, shows it under anchor over a
 * dimmed screen and returns its holder, whose rootView is that content and confirmView its confirm
 * button.
 */
public class PopupDialogBuilder extends PopupHelper {

    public PopupDialogBuilder(Context context) {
        super(context);
    }

    public PopupHolder create(View anchor) {
        View content = inflater.inflate(R.layout.popup_date_range, null);
        setContentView(content);
        holder.confirmView = content.findViewById(R.id.tv_range_confirm);
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth);
        holder.popupWindow.showAsDropDown(anchor);
        setBackgroundAlpha(0.6f);
        return holder;
    }
}
