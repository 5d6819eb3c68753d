package com.ww.appcore.bean;

/**
 * Outcome for one IMEI of a batch request: the IMEI and the message for it.
 */
public class SuccessErrorImeiBean {
    private String imei;
    private String msg;

    public String getImei() {
        return imei;
    }

    public String getMsg() {
        return msg;
    }
}
