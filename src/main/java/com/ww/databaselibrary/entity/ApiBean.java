package com.ww.databaselibrary.entity;

/**
 * Local journal row of one server exchange (request and reply text), kept for the log export.
 * createTime is in seconds.
 */
public class ApiBean {
    private long id;
    private String content;
    private long createTime;

    public ApiBean() {
    }

    public ApiBean(String content) {
        this.content = content;
        this.createTime = System.currentTimeMillis() / 1000;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "ApiBean{id=" + id + ", createTime=" + createTime + ", content=" + content + '}';
    }
}
