/*
 * Mutable bean for the signed-in user's record, carried by JourBean as the user of a log export.
 * The four-argument constructor takes every field but userId, which is assigned later through
 * setUserId.
 */
package com.ww.databaselibrary.entity;

/**
 * Local record of a signed-in user: login name, last login and logout times (seconds; 0 = not
 * set) and the session token.
 */
public class UserBean {
    /**
     * Named userId, not id like the other beans; 0 until setUserId is called.
     */
    private long userId;
    private String loginName;
    private long loginTime;
    private long logOutTime;
    private String token;

    public UserBean() {
    }

    /**
     * Unlike the other beans here, this constructor reads no clock, so the caller supplies both
     * times in seconds.
     */
    public UserBean(String loginName, long loginTime, long logOutTime, String token) {
        this.loginName = loginName;
        this.loginTime = loginTime;
        this.logOutTime = logOutTime;
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public long getLogOutTime() {
        return logOutTime;
    }

    public void setLogOutTime(long logOutTime) {
        this.logOutTime = logOutTime;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Includes every field, userId among them.
        return "UserBean{userId=" + userId + ", loginName=" + loginName + ", loginTime=" + loginTime
                + ", logOutTime=" + logOutTime + ", token=" + token + '}';
    }
}
