/*
 * Mutable bean for one push record. The three-argument constructor stamps the creation time when
 * the push is recorded. The empty constructor with setters rebuilds a row read back, which
 * JourBean then carries in its push list for the log export.
 */
package com.ww.databaselibrary.entity;

/**
 * Local record of one received push: its content, title and the call it concerned. createTime is
 * in seconds.
 */
public class PushBean {
    /**
     * Set by neither constructor; 0 until assigned.
     */
    private long id;
    private String content;
    private String title;
    private String name;
    private long createTime;

    public PushBean() {
    }

    public PushBean(String content, String title, String name) {
        this.content = content;
        this.title = title;
        this.name = name;
        // Integer division drops the milliseconds: a clock of 1999 ms gives 1, the same second as
        // 1000 ms.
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "PushBean{title=" + title + ", name=" + name + ", createTime=" + createTime + ", content=" + content + '}';
    }
}
