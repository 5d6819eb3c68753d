package com.ww.standin.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the platform server: the devices area. Its data (data/devices.json: the devices with
 * their owner account, group, type, expiry and last position, and the groups) is the one device
 * table that every area reads through {@code call.data("devices")}; other areas keep their own
 * per-device data in their own files, keyed by IMEI.
 */
public final class DeviceRoutes implements Routes {

    @Override
    public String area() {
        return "devices";
    }

    @Override
    public void register(Router router, JsonObject data) {
    }
}
