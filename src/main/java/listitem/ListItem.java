package listitem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a multi-type list: the row's data and its row type (the type the adapter picks the
 * row layout by).
 */
public class ListItem<T> implements MultiItemEntity {

    private final T data;
    private final int type;

    public ListItem(T data, int type) {
        this.data = data;
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
