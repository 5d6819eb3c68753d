package com.ww.appcore.bean;

/**
 * Video recorded with an alarm (the extData of an alarm detail): the mp4 address.
 */
public class AlarmVideoInfo {
    private String mp4;

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }
}
