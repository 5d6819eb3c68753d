package com.ww.tracknew.wkactivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ww.track.R;

import app.ui.InstructTypeFragment;

/**
 * Picks the type of one trigger row: hosts InstructTypeFragment with the row's tag and its current
 * type (lastCheckedType) marked; the fragment returns typeId, typeName and the tag.
 */
public class AssociationEventTypeSelectActivity extends FragmentHostActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_association_type_select;
    }

    @Override
    protected Fragment newFragment() {
        return new InstructTypeFragment();
    }

    @Override
    protected void passArguments(Fragment fragment, Bundle arguments) {
        Bundle typeArguments = new Bundle(arguments);
        typeArguments.putString("typeId", arguments.getString("lastCheckedType", ""));
        ((InstructTypeFragment) fragment).readArguments(typeArguments);
    }
}
