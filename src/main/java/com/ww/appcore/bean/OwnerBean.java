package com.ww.appcore.bean;

/**
 * The account devices are transferred to, sent as "ownerBean" in a transfer request.
 */
public class OwnerBean {
    private final String accountId;

    public OwnerBean(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
