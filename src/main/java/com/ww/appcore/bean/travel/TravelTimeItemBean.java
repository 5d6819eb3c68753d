package com.ww.appcore.bean.travel;

/**
 * Extra data of a segment on the replay video timeline: the description of the alarm in it.
 */
public class TravelTimeItemBean {
    private String alarmTypeDesc;

    public TravelTimeItemBean() {
    }

    public TravelTimeItemBean(String alarmTypeDesc) {
        this.alarmTypeDesc = alarmTypeDesc;
    }

    public String getAlarmTypeDesc() {
        return alarmTypeDesc;
    }
}
