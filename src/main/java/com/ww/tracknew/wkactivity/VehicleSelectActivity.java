/*
 * Adds VehicleSelectFragment to its container, seeds the fragment's selectedIds from the "data"
 * extra, and keeps the selection across state saving under the same "data" key. When the fragment
 * manager already holds the fragment, as after recreation, initView reuses it and does not read
 * the extra again. On save, the adapter's current selection is preferred, and selectedIds is used
 * only while the fragment has no adapter.
 */
package com.ww.tracknew.wkactivity;

import android.os.Bundle;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.tracknew.wkfragement.VehicleSelectFragment;

import java.util.ArrayList;

/**
 * Host of the older device picker (VehicleSelectFragment): the extra "data" (IMEIs) marks the
 * devices picked before; the picker returns the picked IMEIs as "data" when the user goes back.
 */
public class VehicleSelectActivity extends BaseActivity {

    public VehicleSelectFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vehicle_select;
    }

    @Override
    public void initView() {
        // A fragment the system brought back is reused, so the extra does not override its state.
        if (getSupportFragmentManager().findFragmentById(R.id.vehicle_select_container) instanceof VehicleSelectFragment) {
            fragment = (VehicleSelectFragment) getSupportFragmentManager().findFragmentById(R.id.vehicle_select_container);
            return;
        }
        fragment = new VehicleSelectFragment();
        ArrayList<String> picked = getIntent().getStringArrayListExtra("data");
        // Without the extra, selectedIds keeps the fragment's own initial value.
        if (picked != null) {
            fragment.selectedIds = picked;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vehicle_select_container, fragment)
                .commitNow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter's selection is copied into a new ArrayList, because putStringArrayList takes
        // an ArrayList.
        outState.putStringArrayList("data", fragment.vehicleAdapter != null
                ? new ArrayList<>(fragment.vehicleAdapter.getSelectedImeisCopy()) : fragment.selectedIds);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onStart, so it replaces whatever selectedIds the fragment got in
        // initView with the saved selection.
        fragment.selectedIds = savedInstanceState.getStringArrayList("data");
    }
}
