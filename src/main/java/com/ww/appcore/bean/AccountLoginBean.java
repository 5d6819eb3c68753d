package com.ww.appcore.bean;

/**
 * One login account in the account manager list: its login name and its user id.
 */
public class AccountLoginBean {
    private String account;
    private String userId;

    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }
}
