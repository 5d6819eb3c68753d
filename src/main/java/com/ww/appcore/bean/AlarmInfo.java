package com.ww.appcore.bean;

/**
 * One row of a device's alarm list.
 */
public class AlarmInfo {
    /** 1 when the alarm carries a position. */
    private int hasLocation;
    private String deviceAlarmId;
    private String deviceName;
    private AlarmTypeBean.AlarmType alarmTypeBean;
    /** Alarm time in milliseconds. */
    private long alarmTime;
    private String address;
    private String fenceName;

    public int getHasLocation() {
        return hasLocation;
    }

    public String getDeviceAlarmId() {
        return deviceAlarmId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public AlarmTypeBean.AlarmType getAlarmTypeBean() {
        return alarmTypeBean;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getAddress() {
        return address;
    }

    public String getFenceName() {
        return fenceName;
    }
}
