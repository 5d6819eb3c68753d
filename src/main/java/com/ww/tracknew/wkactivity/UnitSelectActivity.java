package com.ww.tracknew.wkactivity;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import app.ui.UnitSelectFragment;

/**
 * The distance-unit setting screen (Mine "unitsOfDistance"): holds UnitSelectFragment, which
 * stores the choice and restarts the app through the splash screen.
 */
public class UnitSelectActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit_select_activty;
    }

    @Override
    public void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.unit_select_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.unit_select_container, new UnitSelectFragment())
                    .commitNow();
        }
    }
}
