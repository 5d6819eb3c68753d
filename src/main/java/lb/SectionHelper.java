package lb;

import java.util.ArrayList;
import java.util.List;

import listitem.ListItem;

/**
 * Builds a sectioned list for a multi-type adapter: each added item becomes a row of the given row
 * type (e.g. a header type and one type per section), in the order added.
 */
public class SectionHelper<T> {

    private final List<ListItem<T>> data = new ArrayList<>();

    /** The rows; the same list object for the helper's whole life (adapters hold it). */
    public List<ListItem<T>> getData() {
        return data;
    }

    public void add(T item, int type) {
        data.add(new ListItem<>(item, type));
    }

    public void addAll(List<T> items, int type) {
        for (T item : items) {
            add(item, type);
        }
    }

    public void clear() {
        data.clear();
    }
}
