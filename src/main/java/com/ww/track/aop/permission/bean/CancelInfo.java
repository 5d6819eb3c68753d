package com.ww.track.aop.permission.bean;

/**
 * Handed to a method marked @PermissionCanceled when the user closed a permission request
 * without answering: the code of that request.
 */
public class CancelInfo {
    private final int requestCode;

    public CancelInfo(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
