package com.ww.appcore.bean;

/**
 * Reply to renewing devices with recharge cards: code 0 is success, otherwise message says why.
 */
public class CardSubmitInfo {
    private int code;
    private String message;

    public CardSubmitInfo() {
    }

    public CardSubmitInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
