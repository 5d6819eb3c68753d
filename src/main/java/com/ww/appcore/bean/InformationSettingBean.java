package com.ww.appcore.bean;

/**
 * One message-notification switch: what it is about and its value (1 on, anything else off).
 */
public class InformationSettingBean {
    private DetailBean detail;
    private int value;

    public DetailBean getDetail() {
        return detail;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * What the switch is about: its display name.
     */
    public static class DetailBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
