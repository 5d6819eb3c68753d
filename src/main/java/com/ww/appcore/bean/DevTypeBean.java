package com.ww.appcore.bean;

import java.util.List;

/**
 * The device models an account may use.
 */
public class DevTypeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One device model. sortNum and selected are kept by the screens, not sent by the server.
     */
    public static class DataBean {
        private int deviceTypeId;
        private String typeName;
        private transient int sortNum;
        private transient boolean selected;

        public DataBean() {
        }

        public DataBean(int deviceTypeId, String typeName) {
            this.deviceTypeId = deviceTypeId;
            this.typeName = typeName;
        }

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
