/*
 * Holds one account's alarm notification settings in plain fields, read through getters and
 * changed through setters. The quiet period exists twice: as "HH:mm" text in startTime/endTime and
 * as seconds of the day in four int fields. Setting one form never updates the other, so whoever
 * edits the period must set both forms themselves.
 */
package com.ww.appcore.bean;

/**
 * How an account is told about alarms: switches, quiet period as "HH:mm" strings and the same
 * period in seconds of the day (UTC+8), split in two segments when it crosses midnight.
 */
public class AlarmSettingBean {
    private boolean receiveMessage;
    private boolean ring;
    private boolean shake;
    private boolean fullDay;
    /**
     * Has no setter, so code using this class can read it but not change it.
     */
    private boolean fullScreen;
    /**
     * Read-only as well; the class holds no setter for it.
     */
    private int iconStayTime;
    private String startTime;
    private String endTime;
    /**
     * A seconds-of-day value runs from 0 to 86399; for example 08:30 is 8 × 3600 + 30 × 60 =
     * 30600.
     */
    private int startTimeSecond;
    private int endTimeSecond;
    /**
     * The second segment pair, used next to the first one when the period is split.
     */
    private int startTimeSecond2;
    private int endTimeSecond2;

    public boolean isReceiveMessage() {
        return receiveMessage;
    }

    public void setReceiveMessage(boolean receiveMessage) {
        this.receiveMessage = receiveMessage;
    }

    public boolean isRing() {
        return ring;
    }

    public void setRing(boolean ring) {
        this.ring = ring;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public boolean isFullDay() {
        return fullDay;
    }

    public void setFullDay(boolean fullDay) {
        this.fullDay = fullDay;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public int getIconStayTime() {
        return iconStayTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStartTimeSecond() {
        return startTimeSecond;
    }

    public void setStartTimeSecond(int startTimeSecond) {
        this.startTimeSecond = startTimeSecond;
    }

    public int getEndTimeSecond() {
        return endTimeSecond;
    }

    public void setEndTimeSecond(int endTimeSecond) {
        this.endTimeSecond = endTimeSecond;
    }

    public int getStartTimeSecond2() {
        return startTimeSecond2;
    }

    public void setStartTimeSecond2(int startTimeSecond2) {
        this.startTimeSecond2 = startTimeSecond2;
    }

    public int getEndTimeSecond2() {
        return endTimeSecond2;
    }

    public void setEndTimeSecond2(int endTimeSecond2) {
        this.endTimeSecond2 = endTimeSecond2;
    }
}
