package com.ww.appcore.bean;

/**
 * Reply to binding a social account: code 0 is success, otherwise result holds the message.
 */
public class WxBindResult {
    private int code;
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
