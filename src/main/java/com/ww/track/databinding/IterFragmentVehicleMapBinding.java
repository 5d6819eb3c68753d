/*
 * Holds typed handles to the views of the iter_fragment_vehicle_map layout and the
 * IterFragmentVehicleViewModel variable that layout binds. The static inflate and bind methods
 * build an instance from that layout resource through the Android data binding runtime. A subclass
 * fills every field in its constructor and implements setData. Callers inflate or bind first, then
 * call setData, and only after that do the three included device-info layouts receive the model.
 */
package com.ww.track.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ww.track.R;
import com.ww.tracknew.wkfragement.viewmodel.IterFragmentVehicleViewModel;

public abstract class IterFragmentVehicleMapBinding extends ViewDataBinding {

    public final LinearLayout bottomSheet;
    public final ImageButton lastBtn;
    /**
     * This is an included layout's own binding rather than a plain view. The subclass passes the
     * model on to it and rebinds it together with this binding.
     */
    @NonNull
    public final IterDeviceinfoBaseInfoBinding layoutBase;
    public final LinearLayout layoutBtn;
    @NonNull
    public final IterDeviceinfoCommonInfoBinding layoutCommon;
    public final LinearLayout layoutDeviceInfo;
    public final RelativeLayout layoutMap;
    @NonNull
    public final IterDeviceinfoOperateBinding layoutOperate;
    public final View line1;
    public final View line2;
    public final ImageButton lk;
    public final ImageButton location;
    public final ImageButton nextBtn;
    public final ImageButton pop;
    public final ImageButton refresh;
    public final ImageButton street;
    public final ImageButton wx;
    @Bindable
    protected IterFragmentVehicleViewModel mData;

    /**
     * Only subclasses call this, with every view already resolved from the inflated tree.
     * _localFieldCount is the number of observable slots the runtime tracks for this binding: the
     * subclass passes 3, one for each included layout.
     */
    protected IterFragmentVehicleMapBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomSheet, ImageButton lastBtn, IterDeviceinfoBaseInfoBinding layoutBase, LinearLayout layoutBtn, IterDeviceinfoCommonInfoBinding layoutCommon, LinearLayout layoutDeviceInfo, RelativeLayout layoutMap, IterDeviceinfoOperateBinding layoutOperate, View line1, View line2, ImageButton lk, ImageButton location, ImageButton nextBtn, ImageButton pop, ImageButton refresh, ImageButton street, ImageButton wx) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheet = bottomSheet;
        this.lastBtn = lastBtn;
        this.layoutBase = layoutBase;
        this.layoutBtn = layoutBtn;
        this.layoutCommon = layoutCommon;
        this.layoutDeviceInfo = layoutDeviceInfo;
        this.layoutMap = layoutMap;
        this.layoutOperate = layoutOperate;
        this.line1 = line1;
        this.line2 = line2;
        this.lk = lk;
        this.location = location;
        this.nextBtn = nextBtn;
        this.pop = pop;
        this.refresh = refresh;
        this.street = street;
        this.wx = wx;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind. A null model is
     * accepted and is passed on to the included layouts as null.
     */
    public abstract void setData(@Nullable IterFragmentVehicleViewModel data);

    @Nullable
    public IterFragmentVehicleViewModel getData() {
        return mData;
    }

    @NonNull
    public static IterFragmentVehicleMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component. If attachToRoot is false, the caller must
        // add the returned root view to a parent itself.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IterFragmentVehicleMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here with the fixed layout id, so the returned binding always
        // matches iter_fragment_vehicle_map.
        return ViewDataBinding.<IterFragmentVehicleMapBinding>inflateInternal(inflater, R.layout.iter_fragment_vehicle_map, root, attachToRoot, component);
    }

    @NonNull
    public static IterFragmentVehicleMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IterFragmentVehicleMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach. Layout params that a parent would supply
        // are therefore not applied.
        return ViewDataBinding.<IterFragmentVehicleMapBinding>inflateInternal(inflater, R.layout.iter_fragment_vehicle_map, null, false, component);
    }

    public static IterFragmentVehicleMapBinding bind(@NonNull View view) {
        // Binds a view that is already inflated. The view must be the root of
        // iter_fragment_vehicle_map, because the result is cast to this binding type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static IterFragmentVehicleMapBinding bind(@NonNull View view, @Nullable Object component) {
        return (IterFragmentVehicleMapBinding)bind(component, view, R.layout.iter_fragment_vehicle_map);
    }
}
