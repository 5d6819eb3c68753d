package com.ww.databaselibrary.entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local crash/log record: its kind, its text and when it was written (createTime in seconds).
 * init() fills the readable time after a row is read back.
 */
public class CrashBean {
    private long id;
    private String type;
    private String content;
    private long createTime;
    private transient String time;

    public CrashBean() {
    }

    public CrashBean(String type, String content) {
        this.type = type;
        this.content = content;
        this.createTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Fills the readable time ("yyyy-MM-dd HH:mm:ss") from createTime.
     */
    public void init() {
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(createTime * 1000));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "CrashBean{type=" + type + ", time=" + time + ", createTime=" + createTime + ", content=" + content + '}';
    }
}
