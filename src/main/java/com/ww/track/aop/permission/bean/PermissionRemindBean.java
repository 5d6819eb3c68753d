package com.ww.track.aop.permission.bean;

/**
 * What the permission reminder says before the system asks: a title and the reason.
 */
public class PermissionRemindBean {

    public String title;
    public String content;

    public PermissionRemindBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
