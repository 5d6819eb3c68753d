/*
 * Holds one device record parsed from the detail reply, with nested types for live status and
 * model. Unlike the read-only beans, it offers setters for name, imei, address, status and type,
 * and the status bean has setters for position, status and times. Callers can therefore update a
 * record they hold in place rather than replace it. Wireless-ness is kept twice, as the int
 * isWireless here and the boolean in DeviceTypeBean, and nothing here keeps the two in step.
 */
package com.ww.appcore.bean;

/**
 * Full record of one device: identity, owner, service dates (seconds), current status and type,
 * plus the status envelope of the call.
 */
public class DeviceDetailBean {
    private MessageResult.ResultBean resultBean;
    /**
     * May be null when the reply omits it; callers must check before reading status fields.
     */
    private DeviceStatusBean deviceStatusBean;
    private DeviceTypeBean deviceTypeBean;
    private int iconId;
    private String imgUrl;
    private String name;
    private String imei;
    private String vin;
    private String carOwner;
    private String licenseNumber;
    private String deviceMobile;
    private String ownerName;
    private String gpsAddress;
    /**
     * Int flag, separate from DeviceTypeBean.isWireless; this class does not derive one from the
     * other.
     */
    private int isWireless;
    /**
     * Float keeps about seven significant digits, so a mileage of 123456.78 is stored as
     * 123456.78125.
     */
    private float mileage;
    /**
     * Text values; parse them before numeric use.
     */
    private String instantOil;
    private String fuelLevel;
    /** Dates in seconds. */
    private long activateTime;
    /**
     * endTime and platformEndtime are two separate expiry values, both in seconds: multiply by
     * 1000 for millisecond APIs.
     */
    private long endTime;
    private long platformEndtime;
    private int isDealer;
    /**
     * A string, not a boolean; compare its text rather than testing truth.
     */
    private String isNeedPay;
    private String lockTime;
    private String stayAccOnTime;

    public MessageResult.ResultBean getResultBean() {
        return resultBean;
    }

    public DeviceStatusBean getDeviceStatusBean() {
        return deviceStatusBean;
    }

    /**
     * Replaces the whole status object; an earlier reference to the old one is left unchanged.
     */
    public void setDeviceStatusBean(DeviceStatusBean deviceStatusBean) {
        this.deviceStatusBean = deviceStatusBean;
    }

    public DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }

    public void setDeviceTypeBean(DeviceTypeBean deviceTypeBean) {
        this.deviceTypeBean = deviceTypeBean;
    }

    public int getIconId() {
        return iconId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVin() {
        return vin;
    }

    public String getCarOwner() {
        return carOwner;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getDeviceMobile() {
        return deviceMobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public int getIsWireless() {
        return isWireless;
    }

    public float getMileage() {
        return mileage;
    }

    public String getInstantOil() {
        return instantOil;
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public long getActivateTime() {
        return activateTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getPlatformEndtime() {
        return platformEndtime;
    }

    public int getIsDealer() {
        return isDealer;
    }

    public String getIsNeedPay() {
        return isNeedPay;
    }

    public String getLockTime() {
        return lockTime;
    }

    public String getStayAccOnTime() {
        return stayAccOnTime;
    }

    /**
     * Current state of the device. Status: 0 static, 1 moving, 10 offline, 20 dormant,
     * 30 unreachable. Times are in milliseconds; lat and lng are decimal strings.
     */
    public static class DeviceStatusBean {
        /**
         * Text: convert with Double.parseDouble before map use. That call throws on null or
         * non-numeric text.
         */
        private String lat;
        private String lng;
        /**
         * A missing status gives 0, which reads as static rather than offline.
         */
        private int status;
        private int course;
        private int speed;
        /**
         * The three times are milliseconds, unlike the seconds used for the outer record's dates.
         */
        private long gpsTime;
        private long heartTime;
        private long statusTime;
        private int locationType;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCourse() {
            return course;
        }

        public int getSpeed() {
            return speed;
        }

        public long getGpsTime() {
            return gpsTime;
        }

        public void setGpsTime(long gpsTime) {
            this.gpsTime = gpsTime;
        }

        public long getHeartTime() {
            return heartTime;
        }

        public void setHeartTime(long heartTime) {
            this.heartTime = heartTime;
        }

        public long getStatusTime() {
            return statusTime;
        }

        public void setStatusTime(long statusTime) {
            this.statusTime = statusTime;
        }

        public int getLocationType() {
            return locationType;
        }
    }

    /**
     * The device model: its id, name and whether it is a wireless model.
     */
    public static class DeviceTypeBean {
        private int deviceTypeId;
        private String typeName;
        /**
         * Boolean counterpart of the outer int isWireless; the two are stored independently.
         */
        private boolean isWireless;

        public int getDeviceTypeId() {
            return deviceTypeId;
        }

        /**
         * Only the model id can be changed after parsing; name and the wireless flag have no
         * setters.
         */
        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isWireless() {
            return isWireless;
        }
    }
}
