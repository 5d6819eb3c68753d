package com.ww.appcore.bean;

/**
 * One row of the "mine" page menu: an id the click handler switches on, icon, title, a sub text
 * and the row kind (1 a plain entry, 2 an entry with a switch).
 */
public class MineItem {
    private final String id;
    private final int iconId;
    private final String title;
    private final String sub;
    private final int type;

    public MineItem(String id, int iconId, String title, String sub, int type) {
        this.id = id;
        this.iconId = iconId;
        this.title = title;
        this.sub = sub;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public String getSub() {
        return sub;
    }

    public int getType() {
        return type;
    }
}
