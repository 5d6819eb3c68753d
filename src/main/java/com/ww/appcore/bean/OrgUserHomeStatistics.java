/*
 * Holds the device and organisation counts behind the home page charts. The fields have no setters
 * and no constructor arguments, so they are filled reflectively from the server reply, as Gson
 * does. Any count the reply leaves out keeps the int default of 0.
 */
package com.ww.appcore.bean;

/**
 * Device and organisation counts of an organisation account, for the home page charts.
 */
public class OrgUserHomeStatistics {
    /**
     * Total devices of the organisation.
     */
    private int deviceCount;
    private int orgCount;
    private int wiredDeviceCount;
    private int wirelessDeviceCount;
    /**
     * Devices by motion state (unused, static, sleeping, moving), as separate counts from the
     * server.
     */
    private int unusedDeviceCount;
    private int staticDeviceCount;
    private int sleepDeviceCount;
    private int moveDeviceCount;
    /**
     * Offline devices by how long they have been offline. Each bucket and the total below are read
     * as sent, and none is derived from another here.
     */
    private int offlineLessThanOneDay;
    private int offlineLessThanSevenDays;
    private int offlineMoreThanSevenDays;
    private int offlineDeviceCount;

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getOrgCount() {
        return orgCount;
    }

    public int getWiredDeviceCount() {
        return wiredDeviceCount;
    }

    public int getWirelessDeviceCount() {
        return wirelessDeviceCount;
    }

    public int getUnusedDeviceCount() {
        return unusedDeviceCount;
    }

    public int getStaticDeviceCount() {
        return staticDeviceCount;
    }

    public int getSleepDeviceCount() {
        return sleepDeviceCount;
    }

    public int getMoveDeviceCount() {
        return moveDeviceCount;
    }

    public int getOfflineLessThanOneDay() {
        return offlineLessThanOneDay;
    }

    public int getOfflineLessThanSevenDays() {
        return offlineLessThanSevenDays;
    }

    public int getOfflineMoreThanSevenDays() {
        return offlineMoreThanSevenDays;
    }

    public int getOfflineDeviceCount() {
        return offlineDeviceCount;
    }
}
