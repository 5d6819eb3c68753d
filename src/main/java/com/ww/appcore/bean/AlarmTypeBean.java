package com.ww.appcore.bean;

import java.util.List;

/**
 * The alarm types of an account, each with whether the account wants it reported.
 */
public class AlarmTypeBean {
    private List<AlarmType> beanList;

    public List<AlarmType> getBeanList() {
        return beanList;
    }

    /**
     * One alarm type: its id, its display name and whether it is reported.
     */
    public static class AlarmType {
        private int alarmTypeId;
        private String name;
        private boolean isNeedAlarm;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getName() {
            return name;
        }

        public boolean isNeedAlarm() {
            return isNeedAlarm;
        }

        public void setNeedAlarm(boolean needAlarm) {
            isNeedAlarm = needAlarm;
        }
    }
}
