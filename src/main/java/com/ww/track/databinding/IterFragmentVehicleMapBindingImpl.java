/*
 * Binds the vehicle map fragment layout. It maps the inflated view tree into typed fields, passes
 * the view model down to three included device-info layouts, and sends the previous and next
 * buttons to the model's clickChangeDevice. Shared state is a set of dirty bits guarded by the
 * instance lock. Setters and child-change callbacks set bits and request a rebind, and
 * executeBindings later takes the bits and does only the work they call for. The constructor ends
 * with invalidateAll, so the first pass both attaches the click listeners and pushes the current
 * model.
 */
package com.ww.track.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ww.track.R;

public class IterFragmentVehicleMapBindingImpl extends IterFragmentVehicleMapBinding implements com.ww.track.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are eighteen binding slots. Slot 3, the device-info container, holds the three
        // included layouts in slots 4, 5 and 6, and mapBindings turns those into child bindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(3, 
            new String[] {"iter_deviceinfo_operate", "iter_deviceinfo_common_info", "iter_deviceinfo_base_info"},
            new int[] {4, 5, 6},
            new int[] {R.layout.iter_deviceinfo_operate, R.layout.iter_deviceinfo_common_info,
                R.layout.iter_deviceinfo_base_info});
        // Views found by id go into slots 7 to 17. Slots 0 to 3 are instead reached through
        // binding tags in the layout, and the constructor clears those tags once mapping is done.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_map, 7);
        sViewsWithIds.put(R.id.layout_btn, 8);
        sViewsWithIds.put(R.id.refresh, 9);
        sViewsWithIds.put(R.id.location, 10);
        sViewsWithIds.put(R.id.lk, 11);
        sViewsWithIds.put(R.id.wx, 12);
        sViewsWithIds.put(R.id.pop, 13);
        sViewsWithIds.put(R.id.street, 14);
        sViewsWithIds.put(R.id.bottom_sheet, 15);
        sViewsWithIds.put(R.id.line_1, 16);
        sViewsWithIds.put(R.id.line_2, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public IterFragmentVehicleMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to its field type, so the slot numbers here must agree with sIncludes and
     * sViewsWithIds. A mismatch gives a ClassCastException or hands back the wrong view.
     */
    private IterFragmentVehicleMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageButton) bindings[1]
            , (com.ww.track.databinding.IterDeviceinfoBaseInfoBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (com.ww.track.databinding.IterDeviceinfoCommonInfoBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.ww.track.databinding.IterDeviceinfoOperateBinding) bindings[4]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[17]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.ImageButton) bindings[12]
            );
        this.lastBtn.setTag(null);
        setContainedBinding(this.layoutBase);
        setContainedBinding(this.layoutCommon);
        this.layoutDeviceInfo.setTag(null);
        setContainedBinding(this.layoutOperate);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nextBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.ww.track.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.ww.track.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the flags rather than ORing into them, leaving only 0x10 set.
                // executeBindings treats 0x10 as covering everything, since its 0x18 test includes
                // that bit. The children are invalidated as well, so a full rebind reaches every
                // included layout.
                mDirtyFlags = 0x10L;
        }
        layoutOperate.invalidateAll();
        layoutCommon.invalidateAll();
        layoutBase.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutOperate.hasPendingBindings()) {
            return true;
        }
        if (layoutCommon.hasPendingBindings()) {
            return true;
        }
        if (layoutBase.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the only one this layout handles. Any other id sets nothing and returns
        // false.
        if (2 == variableId) {
            setData((com.ww.tracknew.wkfragement.viewmodel.IterFragmentVehicleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.ww.tracknew.wkfragement.viewmodel.IterFragmentVehicleViewModel Data) {
        this.mData = Data;
        synchronized(this) {
            // Only bit 0x8 is set. The next pass therefore pushes the model to the children (the
            // 0x18 test) but does not reattach the click listeners (the 0x10 test). The listeners
            // read mData at click time, so they still see the new model.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included layouts get the same owner, so observables bound inside them follow the
        // same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        layoutOperate.setLifecycleOwner(lifecycleOwner);
        layoutCommon.setLifecycleOwner(lifecycleOwner);
        layoutBase.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map to the children as 0 for operate, 1 for base and 2 for common. An
        // unknown id returns false, which means no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutOperate((com.ww.track.databinding.IterDeviceinfoOperateBinding) object, fieldId);
            case 1 :
                return onChangeLayoutBase((com.ww.track.databinding.IterDeviceinfoBaseInfoBinding) object, fieldId);
            case 2 :
                return onChangeLayoutCommon((com.ww.track.databinding.IterDeviceinfoCommonInfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutOperate(com.ww.track.databinding.IterDeviceinfoOperateBinding LayoutOperate, int fieldId) {
        // Only field id 0 marks the child dirty. executeBindings never tests bits 0x1, 0x2 or 0x4,
        // so these bits only keep hasPendingBindings true until the next pass clears them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutBase(com.ww.track.databinding.IterDeviceinfoBaseInfoBinding LayoutBase, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutCommon(com.ww.track.databinding.IterDeviceinfoCommonInfoBinding LayoutCommon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during the pass
        // then sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every child in this pass gets the same instance. That
        // instance may be null.
        com.ww.tracknew.wkfragement.viewmodel.IterFragmentVehicleViewModel data = mData;

        if ((dirtyFlags & 0x10L) != 0) {
            this.lastBtn.setOnClickListener(mCallback2);
            this.nextBtn.setOnClickListener(mCallback3);
        }
        // Example: after setData alone, dirtyFlags is 0x8, and 0x8 & 0x18 is 0x8, so all three
        // children get the model. After only a child change (0x1), neither this block nor the
        // listener block runs.
        if ((dirtyFlags & 0x18L) != 0) {
            this.layoutBase.setData(data);
            this.layoutCommon.setData(data);
            this.layoutOperate.setData(data);
        }
        // The child passes run on every pass, after their data has been set above, so each one
        // binds against the model it just received.
        executeBindingsOn(layoutOperate);
        executeBindingsOn(layoutCommon);
        executeBindingsOn(layoutBase);
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The model is read at click time. A click before setData, or after setData(null), does
        // nothing.
        com.ww.tracknew.wkfragement.viewmodel.IterFragmentVehicleViewModel data = mData;
        switch(sourceId) {
            case 1: {
                // previous device
                if (data != null) {
                    data.clickChangeDevice(callbackArg_0, -1);
                }
                break;
            }
            case 2: {
                // next device
                if (data != null) {
                    data.clickChangeDevice(callbackArg_0, 1);
                }
                break;
            }
        }
    }
}
