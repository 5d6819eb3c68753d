package com.ww.appcore.bean;

/**
 * One row of a settings list: an id the click handler switches on, the title, the text shown
 * on the right, whether the row is a switch and the switch state.
 */
public class SettingBean {
    public String id;
    public String title;
    public String content;
    public boolean isSwitchBtn;
    public boolean isOpen;

    public SettingBean(String id, String title, String content, boolean isSwitchBtn) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.isSwitchBtn = isSwitchBtn;
    }
}
