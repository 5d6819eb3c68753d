package com.ww.tracknew.wkactivity;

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
        fragment = new VehicleSelectFragment();
        ArrayList<String> picked = getIntent().getStringArrayListExtra("data");
        if (picked != null) {
            fragment.selectedIds = picked;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.vehicle_select_container, fragment)
                .commitNow();
    }
}
