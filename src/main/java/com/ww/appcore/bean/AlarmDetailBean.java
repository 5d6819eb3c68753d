package com.ww.appcore.bean;

/**
 * Detail of one alarm: where and when it happened, the device and the alarm type.
 */
public class AlarmDetailBean {
    /** Latitude and longitude as decimal strings; empty when the alarm has no position. */
    private String lat;
    private String lng;
    private DeviceBean deviceBean;
    private String isNeedPay;
    private AlarmTypeBean.AlarmType alarmTypeBean;
    private String speed;
    private String fenceName;
    /** Extra alarm data as a JSON object string, e.g. {"oilVariance":12.5}. */
    private String info;
    private String address;
    /** Alarm time in milliseconds. */
    private long alarmTime;
    private String accountName;
    private AlarmVideoInfo extData;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public String getIsNeedPay() {
        return isNeedPay;
    }

    public AlarmTypeBean.AlarmType getAlarmTypeBean() {
        return alarmTypeBean;
    }

    public String getSpeed() {
        return speed;
    }

    public String getFenceName() {
        return fenceName;
    }

    public String getInfo() {
        return info;
    }

    public String getAddress() {
        return address;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public String getAccountName() {
        return accountName;
    }

    public AlarmVideoInfo getExtData() {
        return extData;
    }

    /**
     * The device the alarm belongs to, with what its map icon needs.
     */
    public static class DeviceBean {
        private int iconId;
        private String name;
        private String lockTime;
        private String parkingUnlightedTime;

        public int getIconId() {
            return iconId;
        }

        public String getName() {
            return name;
        }

        public String getLockTime() {
            return lockTime;
        }

        public String getParkingUnlightedTime() {
            return parkingUnlightedTime;
        }
    }
}
