package com.ww.appcore.bean;

/**
 * One cell of a home page statistics grid: a label and a count, shown either with a colour dot
 * (device counts) or with an icon (alarm counts, which also carry the alarm type id).
 */
public class HomeDevTjBean {
    public int iconRes;
    public String name;
    public int count;
    public int color;
    public int alarmId;
    /** True for an alarm cell, which opens the alarms of that type when clicked. */
    public boolean isAlarm;

    public HomeDevTjBean(String name, int count, int color) {
        this.name = name;
        this.count = count;
        this.color = color;
    }

    public HomeDevTjBean(int iconRes, String name, int count, int alarmId, boolean isAlarm) {
        this.iconRes = iconRes;
        this.name = name;
        this.count = count;
        this.alarmId = alarmId;
        this.isAlarm = isAlarm;
    }
}
