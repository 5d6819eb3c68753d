package com.baidu.lbsapi;

import android.content.Context;

/**
 * Stand-in for the Baidu SDK's BMapManager (the SDK is not served): init only records the
 * listener and answers true; no key is checked and the listener is not called.
 */
public class BMapManager {

    private MKGeneralListener listener;
    private boolean initialized;

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        this.listener = listener;
        initialized = true;
        return true;
    }

    /**
     * Stand-in getter: whether init has been called.
     */
    public boolean isInitialized() {
        return initialized;
    }
}
