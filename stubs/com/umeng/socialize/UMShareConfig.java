package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's UMShareConfig (the sign-in service is not served): the
 * settings given to UMShareAPI, kept as data.
 */
public class UMShareConfig {

    private boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }

    /**
     * Stand-in getter: the value last given to isNeedAuthOnGetUserInfo(boolean).
     */
    public boolean getNeedAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
