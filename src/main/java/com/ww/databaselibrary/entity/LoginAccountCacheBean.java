package com.ww.databaselibrary.entity;

/**
 * Local record of an account signed in on this phone, for the login account picker: name,
 * password, last login time (milliseconds) and how often it was used.
 */
public class LoginAccountCacheBean {
    private long id;
    private String userName;
    private String pwd;
    private long loginTime;
    private int loginCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    @Override
    public String toString() {
        return "LoginAccountCacheBean{userName=" + userName + ", loginTime=" + loginTime + ", loginCount=" + loginCount + '}';
    }
}
