package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (the SDK is not served): receives the
 * fixes a LocationClient reports.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
