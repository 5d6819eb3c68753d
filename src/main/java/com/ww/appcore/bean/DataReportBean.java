/*
 * One flat bean serves several report kinds, each reading only its own fields. Fields absent from
 * a given reply keep Java defaults (null, 0 or false). There are getters only, so values come
 * solely from deserialization. The oil times use a different unit from every other time field, so
 * they need converting before the two are compared.
 */
package com.ww.appcore.bean;

/**
 * One row of a device data report. Mileage, daily, stay, ACC and oil reports each read their own
 * fields; times are in milliseconds except the oil times, which are in seconds.
 */
public class DataReportBean {
    private String date;
    private double miles;
    private int overspeedNo;
    private int stayNo;
    /**
     * Milliseconds, like heartTime, startTime and endTime.
     */
    private long gpsTime;
    private long heartTime;
    private double mileage;
    private String durationDesc;
    private String accTimeDesc;
    private String address;
    private long startTime;
    private long endTime;
    private String stayTimeDesc;
    /**
     * Primitive, so a reply without this field reads as false, the same as ACC off.
     */
    private boolean accStatus;
    private String timeDesc;
    /** "1" for a refuel, anything else for a drop. */
    private String oilType;
    /**
     * Text, not a number; parse it before any arithmetic.
     */
    private String oilVariance;
    private String oilAddress;
    /**
     * Seconds, unlike startTime and endTime: multiply by 1000 before comparing, so 90 becomes
     * 90000.
     */
    private long oilStartTime;
    private long oilEndTime;

    public String getDate() {
        return date;
    }

    public double getMiles() {
        return miles;
    }

    public int getOverspeedNo() {
        return overspeedNo;
    }

    public int getStayNo() {
        return stayNo;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public long getHeartTime() {
        return heartTime;
    }

    public double getMileage() {
        return mileage;
    }

    public String getDurationDesc() {
        return durationDesc;
    }

    public String getAccTimeDesc() {
        return accTimeDesc;
    }

    public String getAddress() {
        return address;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStayTimeDesc() {
        return stayTimeDesc;
    }

    public boolean isAccStatus() {
        return accStatus;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    /**
     * Test with "1".equals(getOilType()) so that null, like any other value, counts as a drop.
     */
    public String getOilType() {
        return oilType;
    }

    public String getOilVariance() {
        return oilVariance;
    }

    public String getOilAddress() {
        return oilAddress;
    }

    public long getOilStartTime() {
        return oilStartTime;
    }

    public long getOilEndTime() {
        return oilEndTime;
    }
}
