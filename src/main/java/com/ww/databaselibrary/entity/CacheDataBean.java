/*
 * Mutable holder for one cached JSON entry. CacheUtils.query builds it fresh from preferences
 * rather than from a table, setting accountId, type, json and createTime but never id.
 */
package com.ww.databaselibrary.entity;

/**
 * Local cache row: a JSON text stored per account and type, with when it was written
 * (milliseconds).
 */
public class CacheDataBean {
    /**
     * Left at 0 by CacheUtils.query, so it does not identify an entry; the account and type do.
     */
    private long id;
    private String accountId;
    private String type;
    private String json;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
