package summary;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ww.appcore.bean.HomeDevTjBean;
import com.ww.track.R;

import adapter.BaseListAdapter;
import listitem.ListItem;

/**
 * Item of a home page statistics grid: which grid position it serves and the layout its cell is
 * drawn with (its row type). It fills the cell: name and count, and the alarm type's icon for an
 * alarm cell or the colour mark of a count cell.
 */
public class SummaryListItem extends ListItem<Integer> implements BaseListAdapter.CellBinder<HomeDevTjBean> {
    private final int parentPosition;
    private final int layoutRes;

    public SummaryListItem(int parentPosition, int layoutRes) {
        super(parentPosition, layoutRes);
        this.parentPosition = parentPosition;
        this.layoutRes = layoutRes;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    @Override
    public void bind(View cell, HomeDevTjBean bean) {
        ((TextView) cell.findViewById(R.id.tv_statistics_name)).setText(bean.name);
        ((TextView) cell.findViewById(R.id.tv_statistics_count)).setText(String.valueOf(bean.count));
        View mark = cell.findViewById(R.id.iv_statistics_mark);
        if (bean.isAlarm) {
            ((ImageView) mark).setImageResource(bean.iconRes);
        } else {
            mark.setBackgroundColor(bean.color);
        }
    }
}
