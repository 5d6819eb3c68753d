package com.ww.track.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout iter_deviceinfo_base_info, the device's base information section of the vehicle map page.
 */
public class IterDeviceinfoBaseInfoBinding extends IterDeviceinfoSectionBinding {

    public IterDeviceinfoBaseInfoBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, mapBindings(component, root, 1, null, null));
    }
}
