package com.ww.appcore.bean;

/**
 * The signed-in person's profile: the display name.
 */
public class UserInfo {
    private String riskUserName;

    public String getRiskUserName() {
        return riskUserName;
    }
}
