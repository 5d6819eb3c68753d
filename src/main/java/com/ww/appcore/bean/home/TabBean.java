package com.ww.appcore.bean.home;

/**
 * A tab of the device list pages: its id and title.
 */
public class TabBean {
    private final int id;
    private final String title;

    public TabBean(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
