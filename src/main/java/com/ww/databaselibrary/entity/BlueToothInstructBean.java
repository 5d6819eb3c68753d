/*
 * Carries one Bluetooth instruction record between the app and the blue_instruct table. It has
 * only the implicit no-argument constructor, so every field is filled through setters. DbUtils
 * saves it when the instruction is sent, later updates the same object with the reply, and reads
 * records back by account and device one page at a time.
 */
package com.ww.databaselibrary.entity;

/**
 * Local record of one instruction sent to a device over Bluetooth and its reply. Times are in
 * milliseconds; responseTime 0 means no reply yet.
 */
public class BlueToothInstructBean {
    /**
     * updateInstruct hands the whole bean back to the dao, so keep the object saved by
     * saveInstruct, or at least its id, between the two calls.
     */
    private long id;
    /**
     * accountName and imei are the two keys queryInstructs filters on; it passes an empty string
     * for a null argument.
     */
    private String accountName;
    private String imei;
    private String deviceName;
    private String instructName;
    private String content;
    /**
     * Both times come from the caller; this bean stamps neither, unlike ApiTimeBean.
     */
    private long sendingTime;
    private String commandStatus;
    private String commandMessage;
    private long responseTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getInstructName() {
        return instructName;
    }

    public void setInstructName(String instructName) {
        this.instructName = instructName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendingTime() {
        return sendingTime;
    }

    public void setSendingTime(long sendingTime) {
        this.sendingTime = sendingTime;
    }

    public String getCommandStatus() {
        return commandStatus;
    }

    public void setCommandStatus(String commandStatus) {
        this.commandStatus = commandStatus;
    }

    public String getCommandMessage() {
        return commandMessage;
    }

    public void setCommandMessage(String commandMessage) {
        this.commandMessage = commandMessage;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
}
