package com.ww.track.bean;

/**
 * An account picked in the organisation tree: its id and its user name.
 */
public class SelectAccountInfoBean {
    private int accountId;
    private String userName;

    public SelectAccountInfoBean() {
    }

    public SelectAccountInfoBean(int accountId, String userName) {
        this.accountId = accountId;
        this.userName = userName;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getUserName() {
        return userName;
    }
}
