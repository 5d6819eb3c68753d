package com.ww.tracknew.wkactivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ww.track.R;

import app.ui.AssociationEventLogFragment;

/**
 * The logs of one linked event: hosts AssociationEventLogFragment, which reads the event id from
 * the extra "data".
 */
public class AssociationEventLogListActivity extends FragmentHostActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_association_log_list;
    }

    @Override
    protected Fragment newFragment() {
        return new AssociationEventLogFragment();
    }

    @Override
    protected void passArguments(Fragment fragment, Bundle arguments) {
        ((AssociationEventLogFragment) fragment).readArguments(arguments);
    }
}
