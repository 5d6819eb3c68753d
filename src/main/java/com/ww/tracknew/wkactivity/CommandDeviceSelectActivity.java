package com.ww.tracknew.wkactivity;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ww.track.R;
import com.ww.track.base.BaseActivity;

import java.util.ArrayList;

import app.renewal.BaseFragment2;
import app.renewal.SelectMultiFragment;
import app.renewal.SelectSingleFragment;
import app.widget.ToolbarController;
import databinding.ParentHost;

/**
 * Picks devices from the account's list: several (SelectMultiFragment; its button returns the
 * IMEIs as "data") or, with the extra isSingleSelect, one (SelectSingleFragment; a tap returns
 * dataType 1, imei, gpsDevName and iconType). The extra "data" (IMEIs) marks the devices picked
 * before. A search box above the list filters it by name or IMEI.
 */
public class CommandDeviceSelectActivity extends BaseActivity implements BaseFragment2.Host {

    public BaseFragment2 page;
    public ParentHost parentHost;
    public EditText searchEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_command_device_select;
    }

    @Override
    public void initView() {
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.device_select_toolbar));
        toolbar.setTitle(getString(R.string.device_select_title));
        toolbar.showLeftIcon(true);

        boolean single = getIntent().getBooleanExtra("isSingleSelect", false);
        ArrayList<String> picked = getIntent().getStringArrayListExtra("data");
        parentHost = ParentHost.inflate(LayoutInflater.from(this), (ViewGroup) findViewById(R.id.device_select_list), true);
        page = single ? new SelectSingleFragment() : new SelectMultiFragment();
        page.attach(this, parentHost);
        if (page instanceof SelectMultiFragment) {
            ((SelectMultiFragment) page).setSelectedList(picked);
        } else {
            ((SelectSingleFragment) page).setSelectedList(picked);
        }

        searchEdit = findViewById(R.id.device_select_search);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                page.setSearchContent(v.getText());
                return true;
            }
            return false;
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box lists every device again; a search waits for the search key.
                if (s.length() == 0 && page.getSearchContent().length() > 0) {
                    page.setSearchContent("");
                }
            }
        });
        // The pages wait for their host to load them.
        page.refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onPause() {
        page.onPauseView();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        page.onDestroyView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
