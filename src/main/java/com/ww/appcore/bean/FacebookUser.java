package com.ww.appcore.bean;

/**
 * Facebook profile returned by social sign-in: the avatar address.
 */
public class FacebookUser {
    private String iconurl;

    public String getIconurl() {
        return iconurl;
    }
}
