package com.ww.appcore.bean;

/**
 * One row of a report: a device and how many times the report's event type happened on it in the
 * chosen period.
 */
public class ReportRecord {
    private String imei;
    private String deviceName;
    private String typeName;
    private int count;

    public String getImei() {
        return imei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getCount() {
        return count;
    }
}
