package com.ww.appcore.bean;

import java.util.HashMap;

/**
 * Alarm sounds of an account: the default sound and a sound per alarm type id.
 */
public class AlarmSoundBean {
    private int code;
    private String alarmSound;
    private HashMap<String, String> alarmSoundMap;

    public int getCode() {
        return code;
    }

    public String getAlarmSound() {
        return alarmSound;
    }

    public HashMap<String, String> getAlarmSoundMap() {
        return alarmSoundMap;
    }
}
