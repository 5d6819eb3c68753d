package com.ww.track.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ww.tracknew.wkfragement.viewmodel.IterFragmentVehicleViewModel;

/**
 * Base of the three device-info sections included in iter_fragment_vehicle_map (base info, common
 * info, operations). Each declares the page model as its variable "data" (BR id 2), which the
 * vehicle map binding passes down. The sections' own views are not in the app yet, so each holds
 * its root alone and a rebind has nothing to show.
 */
public abstract class IterDeviceinfoSectionBinding extends ViewDataBinding {

    /** BR id of the "data" variable, the same one the vehicle map binding uses. */
    static final int BR_DATA = 2;

    @Nullable
    protected IterFragmentVehicleViewModel mData;
    private long mDirtyFlags = 0xffffffffffffffffL;

    protected IterDeviceinfoSectionBinding(@Nullable DataBindingComponent component, @NonNull View root, @NonNull Object[] bindings) {
        super(component, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setData(@Nullable IterFragmentVehicleViewModel data) {
        this.mData = data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR_DATA);
        super.requestRebind();
    }

    @Nullable
    public IterFragmentVehicleViewModel getData() {
        return mData;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR_DATA) {
            setData((IterFragmentVehicleViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
