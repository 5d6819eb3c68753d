/*
 * Holds one timing record of a server request as a plain mutable bean. The timing constructor
 * stamps the creation time from the clock. The no-argument constructor and setters let a row read
 * back from storage be filled field by field.
 */
package com.ww.databaselibrary.entity;

/**
 * Local journal row of how long one server request took. type is the protocol (0 http,
 * 1 https, 2 tcp); costTime is in milliseconds, createTime in milliseconds.
 */
public class ApiTimeBean {
    /**
     * Row key; stays 0 until set, because no constructor assigns it.
     */
    private long id;
    private String url;
    private int type;
    private long costTime;
    private long createTime;

    public ApiTimeBean() {
    }

    public ApiTimeBean(String url, int type, long costTime) {
        this.url = url;
        this.type = type;
        this.costTime = costTime;
        // Unlike ApiBean and PushBean, which divide by 1000 for seconds, this keeps the full
        // millisecond reading: a clock of 5000 ms is stored as 5000, where ApiBean would store 5.
        this.createTime = System.currentTimeMillis();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Leaves out id, so two rows with the same values print alike.
        return "ApiTimeBean{url=" + url + ", type=" + type + ", costTime=" + costTime + ", createTime=" + createTime + '}';
    }
}
