package com.ww.appcore.bean;

/**
 * WeChat profile returned by social sign-in: the avatar address.
 */
public class WxUser {
    private String profile_image_url;

    public String getProfile_image_url() {
        return profile_image_url;
    }
}
