package com.ww.appcore.bean.renewal;

/**
 * A way to pay for a renewal offered by the server: the pay type code and the payment platform.
 */
public class PayModeBean {
    private String payType;
    private String payPlatform;

    public String getPayType() {
        return payType;
    }

    public String getPayPlatform() {
        return payPlatform;
    }
}
