package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's SHARE_MEDIA (the sign-in service is not served): the social
 * platforms the app signs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    FACEBOOK
}
