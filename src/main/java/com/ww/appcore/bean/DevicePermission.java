package com.ww.appcore.bean;

import java.util.List;

/**
 * The permission roles of the signed-in account, with the checks the device screens make on them.
 */
public class DevicePermission {
    /** Role that may set a device's speed limit. */
    public static final String ROLE_SPEED_LIMIT = "speedLimit";
    /** Role that may send instructions to devices. */
    public static final String ROLE_SEND_INSTRUCTION = "sendInstruction";

    private List<String> roles;

    public List<String> getRoles() {
        return roles;
    }

    public boolean isSpeedLimit(List<String> roles) {
        return roles != null && roles.contains(ROLE_SPEED_LIMIT);
    }

    public boolean hasSendInstruction(List<String> roles) {
        return roles != null && roles.contains(ROLE_SEND_INSTRUCTION);
    }
}
