package com.ww.track.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.ww.track.R;
import com.ww.track.aop.permission.bean.PermissionRemindBean;

import java.util.Collections;
import java.util.List;

import app.permission.PermissionDialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import listener.PermissionCallback;

/**
 * Asks for what saving the app's log to a file takes (the Mine tab's "journal" row): the storage
 * write permission up to Android 9, nothing from Android 10 on (apps write their own files
 * freely). The reminder dialog comes first; result gets true when all is granted.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void request(Context context, Function1<? super Boolean, Unit> result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result.invoke(true);
            return;
        }
        List<String> permissions = Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionRemindBean bean = new PermissionRemindBean(context.getString(R.string.mine_storage_permission_title),
                context.getString(R.string.mine_storage_permission_content));
        PermissionDialogHelper.showPermissionRemind(context, permissions, bean, new PermissionCallback() {
            @Override
            public void onGranted() {
                result.invoke(true);
            }

            @Override
            public void onDenied(int code, List<String> denied) {
                result.invoke(false);
            }

            @Override
            public void onCancel() {
                result.invoke(false);
            }
        });
    }
}
