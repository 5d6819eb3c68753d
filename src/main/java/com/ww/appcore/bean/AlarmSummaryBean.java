package com.ww.appcore.bean;

import java.util.List;

/**
 * Alarm counts per alarm type, for the home page grid.
 */
public class AlarmSummaryBean {
    private List<BeanListBean> beanList;

    public List<BeanListBean> getBeanList() {
        return beanList;
    }

    /**
     * How many alarms of one type there are.
     */
    public static class BeanListBean {
        private int alarmTypeId;
        private String alarmTypeName;
        private int alarmCount;

        public int getAlarmTypeId() {
            return alarmTypeId;
        }

        public String getAlarmTypeName() {
            return alarmTypeName;
        }

        public int getAlarmCount() {
            return alarmCount;
        }
    }
}
