package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served): initialising only
 * records that it happened and which coordinate type was chosen.
 */
public class SDKInitializer {

    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    /**
     * Stand-in getter: whether initialize has been called in this process.
     */
    public static boolean isInitialized() {
        return initialized;
    }
}
