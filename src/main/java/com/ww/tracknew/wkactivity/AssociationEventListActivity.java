package com.ww.tracknew.wkactivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.ww.track.R;

import app.ui.AssociationListFragment;

/**
 * The linked events list (Mine tab): hosts AssociationListFragment. Coming back from the add, edit
 * or log screens reloads the list, so a saved event shows.
 */
public class AssociationEventListActivity extends FragmentHostActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_association_list;
    }

    @Override
    protected Fragment newFragment() {
        return new AssociationListFragment();
    }

    @Override
    protected void passArguments(Fragment fragment, Bundle arguments) {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RefreshLayout list = findViewById(R.id.refresh_layout);
        if (list != null) {
            list.autoRefresh();
        }
    }
}
