package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

import listitem.ListItem;

/**
 * A grid or list adapter over one parent P holding its cells C (P.getChildren()). Each cell is
 * drawn by the ListItem createItem(position) gives: its type is the cell's layout, and when it is a
 * CellBinder it fills the cell's views from the cell's data.
 */
public abstract class BaseListAdapter<P extends BaseListAdapter.Parent<C>, C> extends BaseAdapter {

    /** Data that holds the cells of one adapter. */
    public interface Parent<C> {
        List<C> getChildren();
    }

    /** A ListItem that fills a cell view from the cell's data. */
    public interface CellBinder<C> {
        void bind(View cell, C child);
    }

    private final P data;

    public BaseListAdapter(P data) {
        this.data = data;
    }

    public P getData() {
        return data;
    }

    /** The item drawing the cell at parentPosition. */
    public abstract ListItem createItem(int parentPosition);

    private List<C> children() {
        List<C> list = data == null ? null : data.getChildren();
        return list == null ? Collections.<C>emptyList() : list;
    }

    @Override
    public int getCount() {
        return children().size();
    }

    @Override
    public C getItem(int position) {
        return children().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = createItem(position);
        View cell = convertView;
        if (cell == null || !Integer.valueOf(item.getItemType()).equals(cell.getTag())) {
            cell = LayoutInflater.from(parent.getContext()).inflate(item.getItemType(), parent, false);
            cell.setTag(item.getItemType());
        }
        if (item instanceof CellBinder) {
            ((CellBinder<C>) item).bind(cell, getItem(position));
        }
        return cell;
    }
}
