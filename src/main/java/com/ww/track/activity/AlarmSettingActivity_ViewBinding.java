/*
 * Fills AlarmSettingActivity's four view fields from views found under the given root, and clears
 * them again on unbind. unbind may run only once: a second call finds activity already null and
 * throws IllegalStateException.
 */
package com.ww.track.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ww.track.R;

import butterknife.internal.Utils;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
    public AlarmSettingActivity activity;

    public AlarmSettingActivity_ViewBinding(AlarmSettingActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
        // another type.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mCommonRv = Utils.findRequiredViewAsType(source, R.id.common_rv, "field 'mCommonRv'", RecyclerView.class);
        activity.selectTimeView = Utils.findRequiredViewAsType(source, R.id.select_time_view, "field 'selectTimeView'", LinearLayout.class);
        activity.mTimeRv = Utils.findRequiredViewAsType(source, R.id.time_rv, "field 'mTimeRv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AlarmSettingActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.mToolbar = null;
        activity.mCommonRv = null;
        activity.selectTimeView = null;
        activity.mTimeRv = null;
    }
}
