package com.ww.appcore.bean;

/**
 * A device found by keyword search: id is its IMEI, name its display name.
 */
public class SearchDeviceBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
