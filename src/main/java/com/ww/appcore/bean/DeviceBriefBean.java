/*
 * Read-only device snapshot filled by deserialization, with getters only. It reuses
 * DeviceDetailBean's nested type for the model, so settings screens read the model the same way as
 * the detail screen.
 */
package com.ww.appcore.bean;

/**
 * Short device record used by the settings screens. The warning flags are 1 for on, 0 for off.
 */
public class DeviceBriefBean {
    private String name;
    private String licenseNumber;
    private String deviceMobile;
    private boolean hasInstructionPermission;
    /**
     * Primitive, so a missing value reads as false.
     */
    private boolean hasSIM;
    private int speedLimit;
    /**
     * Ints rather than booleans: test with == 1. A missing value gives 0, which reads as off.
     */
    private int overspeedWarn;
    private int doorOpenWarn;
    private int doorCloseWarn;
    /**
     * Null when the reply carries no model; check before calling its getters.
     */
    private DeviceDetailBean.DeviceTypeBean deviceTypeBean;

    public String getName() {
        return name;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public String getDeviceMobile() {
        return deviceMobile;
    }

    public boolean hasInstructionPermission() {
        return hasInstructionPermission;
    }

    public boolean hasSIM() {
        return hasSIM;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public int getOverspeedWarn() {
        return overspeedWarn;
    }

    public int getDoorOpenWarn() {
        return doorOpenWarn;
    }

    public int getDoorCloseWarn() {
        return doorCloseWarn;
    }

    public DeviceDetailBean.DeviceTypeBean getDeviceTypeBean() {
        return deviceTypeBean;
    }
}
