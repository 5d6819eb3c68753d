package com.ww.tracknew.wkactivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ww.track.R;

import app.ui.RouteSelectFragment;

/**
 * Picks the fences or routes of one trigger row: hosts RouteSelectFragment with the row's extras
 * (tag, title, checkedIds); the fragment returns the picked list as "checkList" with the row's tag.
 */
public class AssociationEventFenceRouteSelectActivity extends FragmentHostActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_association_fence_route_select;
    }

    @Override
    protected Fragment newFragment() {
        return new RouteSelectFragment();
    }

    @Override
    protected void passArguments(Fragment fragment, Bundle arguments) {
        ((RouteSelectFragment) fragment).readArguments(arguments);
    }
}
