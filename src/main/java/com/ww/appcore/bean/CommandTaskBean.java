package com.ww.appcore.bean;

/**
 * One instruction task: an instruction sent to several devices at once. id is the task detail id
 * its device history is asked by; sendTime is in seconds; deviceNum devices, finishNum of them
 * replied.
 */
public class CommandTaskBean {
    private String id;
    private String commandName;
    private String content;
    private long sendTime;
    private int deviceNum;
    private int finishNum;

    public String getId() {
        return id;
    }

    public String getCommandName() {
        return commandName;
    }

    public String getContent() {
        return content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public int getFinishNum() {
        return finishNum;
    }
}
