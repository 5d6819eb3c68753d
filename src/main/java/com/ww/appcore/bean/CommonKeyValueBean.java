package com.ww.appcore.bean;

/**
 * A choice in a list dialog: an id, the text shown and whether it is ticked.
 */
public class CommonKeyValueBean {
    private String id;
    private String name;
    private boolean checked;

    public CommonKeyValueBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CommonKeyValueBean(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
