/*
 * requestPermissions stores the list and callback and adds this fragment to the host's fragment
 * manager under tag. onCreate then asks the system, and onRequestPermissionsResult sorts the
 * answer, calls the callback and removes the fragment. requestPermissions must run before the
 * fragment is created, or onCreate has nothing to ask.
 */
package com.ww.track.aop.aspectj;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ww.track.aop.permission.bean.PermissionRemindBean;

import java.util.ArrayList;
import java.util.List;

import listener.PermissionCallback;

/**
 * A fragment without a view that asks the system for permissions on behalf of the screen it is
 * added to, and reports the answer to the callback: onGranted when all are granted, else onDenied
 * with the refused ones (and onRefused when the system will not ask again).
 */
public class TestDialogFragment extends Fragment {

    /**
     * Request code passed to the system and handed on to onDenied.
     */
    private static final int REQUEST_CODE = 0x5a;

    private final Context hostContext;
    private String[] permissions;
    private PermissionCallback callback;

    public TestDialogFragment(Context context) {
        this.hostContext = context;
    }

    public void requestPermissions(List<String> permissions, PermissionRemindBean bean, PermissionCallback callback, String tag) {
        this.permissions = permissions.toArray(new String[0]);
        this.callback = callback;
        // When the context is not a FragmentActivity the fragment is never added, so no request is
        // made and the callback never runs. commitAllowingStateLoss lets the add go through even
        // after the host has saved its state.
        if (hostContext instanceof FragmentActivity) {
            ((FragmentActivity) hostContext).getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions != null) {
            // Runs once the fragment is attached to the host, which the system request needs.
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> denied = new ArrayList<>();
        // An empty result, as when the request is interrupted, counts every asked permission as
        // denied.
        if (permissions.length == 0 && this.permissions != null) {
            for (String permission : this.permissions) {
                denied.add(permission);
            }
        }
        boolean refused = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                // A denied permission with no rationale to show marks the whole result refused,
                // since the system will not show its dialog for it again.
                refused |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (callback != null) {
            if (denied.isEmpty()) {
                callback.onGranted();
            } else {
                // onRefused comes before onDenied, and both are called for the same result.
                if (refused) {
                    callback.onRefused();
                }
                callback.onDenied(requestCode, denied);
            }
        }
        // Removed after every result so the fragment does not stay on the host.
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
