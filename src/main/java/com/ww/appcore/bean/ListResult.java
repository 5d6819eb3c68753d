package com.ww.appcore.bean;

import java.util.List;

/**
 * One page of a list reply: the records of the page.
 */
public class ListResult<T> {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}
