package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's CoordType (the SDK is not served): the coordinate systems the
 * app can name when it sets up the SDK.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
