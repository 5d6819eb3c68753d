package com.ww.tracknew.wkactivity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;

/**
 * A screen whose body is one fragment, put into its layout's fragment_container. The screen's
 * extras become the fragment's arguments and are handed to it (passArguments) before its view is
 * made, also when the system brings the fragment back.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    public Fragment fragment;

    /** The fragment the screen shows. */
    protected abstract Fragment newFragment();

    /** Hands the arguments (the screen's extras) to the fragment. */
    protected abstract void passArguments(Fragment fragment, Bundle arguments);

    @Override
    public void initViews() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment current = manager.findFragmentById(R.id.fragment_container);
        if (current == null) {
            current = newFragment();
            Bundle extras = getIntent().getExtras();
            current.setArguments(extras != null ? new Bundle(extras) : new Bundle());
            passArguments(current, current.getArguments());
            manager.beginTransaction().add(R.id.fragment_container, current).commitNow();
        } else {
            passArguments(current, current.getArguments());
        }
        fragment = current;
    }
}
