package com.ww.appcore.bean;

/**
 * A map icon the user can give a device: its name and the icon type code sent to the server.
 */
public class DeviceIconBean {
    private final String name;
    private final int type;

    public DeviceIconBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
