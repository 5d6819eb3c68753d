/*
 * Pairs the device counts with the per-type alarm summary, so the home page takes both from one
 * object.
 */
package com.ww.appcore.bean;

/**
 * Everything the home page shows: the device counts and the alarm counts per type.
 */
public class OrgUserHomeStatisticsAll {
    private OrgUserHomeStatistics enterpriseHomeStatisticsBean;
    private AlarmSummaryBean deviceAlarmBeans;

    /**
     * Leaves both parts null until they are set elsewhere.
     */
    public OrgUserHomeStatisticsAll() {
    }

    /**
     * Stores both parts as given, without null checks; either may be null.
     */
    public OrgUserHomeStatisticsAll(OrgUserHomeStatistics enterpriseHomeStatisticsBean, AlarmSummaryBean deviceAlarmBeans) {
        this.enterpriseHomeStatisticsBean = enterpriseHomeStatisticsBean;
        this.deviceAlarmBeans = deviceAlarmBeans;
    }

    public OrgUserHomeStatistics getEnterpriseHomeStatisticsBean() {
        return enterpriseHomeStatisticsBean;
    }

    public AlarmSummaryBean getDeviceAlarmBeans() {
        return deviceAlarmBeans;
    }
}
