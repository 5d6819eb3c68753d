package com.ww.track.aop.permission.bean;

/**
 * Text of the notice shown before the system permission request: why the app needs it.
 */
public class PermissionRemindBean {
    public String title;
    public String content;

    public PermissionRemindBean() {
    }

    public PermissionRemindBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
