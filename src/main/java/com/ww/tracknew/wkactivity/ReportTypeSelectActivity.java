package com.ww.tracknew.wkactivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ww.track.R;

import app.ui.InstructTypeFragment;

/**
 * Picks the type of a report: hosts InstructTypeFragment with the current type (typeId, typeName)
 * marked; the fragment returns the picked typeId and typeName.
 */
public class ReportTypeSelectActivity extends FragmentHostActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_type_select;
    }

    @Override
    protected Fragment newFragment() {
        return new InstructTypeFragment();
    }

    @Override
    protected void passArguments(Fragment fragment, Bundle arguments) {
        ((InstructTypeFragment) fragment).readArguments(arguments);
    }
}
