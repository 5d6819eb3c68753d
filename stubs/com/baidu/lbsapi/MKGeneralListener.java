package com.baidu.lbsapi;

/**
 * Stand-in for the Baidu SDK's MKGeneralListener (the SDK is not served): told the result of the
 * key check. The stand-in BMapManager never checks a key, so it never calls this.
 */
public interface MKGeneralListener {
    void onGetPermissionState(int state);
}
