/*
 * Connects a DeviceTypeSelectActivity to its layout: the constructor finds each required view
 * under the root view, stores it in the matching activity field and routes clicks on check_all,
 * submit and clear_view to moveToAdd through debounced listeners. unbind nulls those fields,
 * detaches the listeners and throws if it is called a second time.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;
import com.ww.track.widget.ImgCenterEditText;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class DeviceTypeSelectActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. A null value marks the bindings as cleared.
     */
    public DeviceTypeSelectActivity target;

    /**
     * Kept only so unbind can detach the three click listeners attached in the constructor.
     */
    public View viewCheckAll;
    public View viewSubmit;
    public View viewClear;

    public DeviceTypeSelectActivity_ViewBinding(DeviceTypeSelectActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LFRecyclerView.class);
        target.selectName = Utils.findRequiredViewAsType(source, R.id.select_name, "field 'selectName'", TextView.class);
        // Each clickable view is looked up once and serves as both the field and the click source.
        // moveToAdd then tells the three views apart by id.
        View view = Utils.findRequiredView(source, R.id.check_all, "field 'checkAll' and method 'moveToAdd'");
        target.checkAll = Utils.castView(view, R.id.check_all, "field 'checkAll'", TextView.class);
        viewCheckAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'moveToAdd'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_view, "field 'clearView' and method 'moveToAdd'");
        // clearView is declared as a plain View, so it is stored without a cast.
        target.clearView = view;
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.moveToAdd(v);
            }
        });
        // The search box is bound last and has no click handler. The activity attaches its
        // editor-action listener and text watcher to it.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", ImgCenterEditText.class);
    }

    @Override
    public void unbind() {
        DeviceTypeSelectActivity target = this.target;
        // Reading target into a local variable and then nulling the field makes any later unbind
        // call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.selectName = null;
        target.checkAll = null;
        target.submit = null;
        target.clearView = null;
        target.searchView = null;

        // The listeners capture the activity, so removing them keeps the views from holding it.
        viewCheckAll.setOnClickListener(null);
        viewCheckAll = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
    }
}
