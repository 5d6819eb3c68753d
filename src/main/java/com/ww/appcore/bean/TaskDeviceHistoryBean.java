package com.ww.appcore.bean;

/**
 * One device of a task's send history. status: 0 waiting, 1 replied, other failed. Times are in
 * seconds; 0 means not yet.
 */
public class TaskDeviceHistoryBean {
    private String imei;
    private String deviceName;
    private int status;
    private long sendTime;
    private long responseTime;
    private String response;

    public String getImei() {
        return imei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getStatus() {
        return status;
    }

    public long getSendTime() {
        return sendTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public String getResponse() {
        return response;
    }
}
