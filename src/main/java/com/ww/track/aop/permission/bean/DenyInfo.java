package com.ww.track.aop.permission.bean;

import java.util.List;

/**
 * Handed to a method marked @PermissionDenied when the user refused permissions: the code of the
 * request and the permissions refused.
 */
public class DenyInfo {
    private final int requestCode;
    private final List<String> deniedPermissions;

    public DenyInfo(int requestCode, List<String> deniedPermissions) {
        this.requestCode = requestCode;
        this.deniedPermissions = deniedPermissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }
}
