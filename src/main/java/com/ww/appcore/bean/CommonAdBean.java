package com.ww.appcore.bean;

/**
 * An advertisement page: its id (which gives the page address) and the link its button opens.
 */
public class CommonAdBean {
    private String id;
    private String link;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
