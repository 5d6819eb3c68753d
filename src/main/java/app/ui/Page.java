package app.ui;

import java.util.List;

/**
 * One page of a paged list reply: its records.
 */
public class Page<T> {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}
