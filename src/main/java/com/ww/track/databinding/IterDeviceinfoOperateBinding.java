package com.ww.track.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout iter_deviceinfo_operate, the device's operations section of the vehicle map page.
 */
public class IterDeviceinfoOperateBinding extends IterDeviceinfoSectionBinding {

    public IterDeviceinfoOperateBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, mapBindings(component, root, 1, null, null));
    }
}
