package com.ww.appcore.bean;

/**
 * The sound chosen for one alarm type: the alarm type id, its name and the sound file name.
 */
public class RingtoneSettingBean {
    private final String alarmId;
    private final String alarmName;
    private String selectVoice;

    public RingtoneSettingBean(String alarmId, String alarmName) {
        this.alarmId = alarmId;
        this.alarmName = alarmName;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getSelectVoice() {
        return selectVoice;
    }

    public void setSelectVoice(String selectVoice) {
        this.selectVoice = selectVoice;
    }
}
