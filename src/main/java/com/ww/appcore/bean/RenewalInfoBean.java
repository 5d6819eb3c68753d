package com.ww.appcore.bean;

/**
 * Whom to contact to renew devices: contact person and phone number.
 */
public class RenewalInfoBean {
    private String contactUser;
    private String contactTel;

    public String getContactUser() {
        return contactUser;
    }

    public String getContactTel() {
        return contactTel;
    }
}
