package com.ww.tracknew.utils;

import android.content.Context;

import common.AppConfig;

/**
 * Device calls made for the logged-in account.
 */
public class DeviceHelper {

    public final Context context;
    public String accountId;

    public DeviceHelper(Context context) {
        this.context = context;
    }

    /** Reads the account the device calls are made for. */
    public void init() {
        accountId = AppConfig.getInstance().getString("accountId");
    }
}
