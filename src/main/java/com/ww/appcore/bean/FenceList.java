package com.ww.appcore.bean;

import java.util.List;

/**
 * The fences of a device.
 */
public class FenceList {
    private List<FenceBean> beanList;

    public List<FenceBean> getBeanList() {
        return beanList;
    }

    /**
     * One fence. Type 2 is a circle whose setting is "lng lat radius"; type 3 is a polygon.
     */
    public static class FenceBean {
        private int fenceId;
        private String fenceName;
        private int type;
        private String setting;
        private int triggerType;
        private int oneTime;

        public int getFenceId() {
            return fenceId;
        }

        public String getFenceName() {
            return fenceName;
        }

        public int getType() {
            return type;
        }

        public String getSetting() {
            return setting;
        }

        public int getTriggerType() {
            return triggerType;
        }

        public int getOneTime() {
            return oneTime;
        }
    }
}
