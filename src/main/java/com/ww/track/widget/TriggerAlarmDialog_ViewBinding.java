/*
 * Fills the six view fields of a TriggerAlarmDialog by id and type, and routes clicks on
 * cancel_btn and save_fence_tv to its handleEvent. The two clickable views are kept so unbind can
 * remove their listeners. unbind also nulls the dialog's fields and throws if called a second
 * time.
 */
package com.ww.track.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.track.R;

public class TriggerAlarmDialog_ViewBinding implements Unbinder {

    public TriggerAlarmDialog target;

    public View closeView;
    public View saveView;

    public TriggerAlarmDialog_ViewBinding(final TriggerAlarmDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts the view. A missing id or a view of the
        // wrong class therefore fails here, during binding, rather than later.
        target.alarmTypeGroup = Utils.findRequiredViewAsType(source, R.id.alarm_type_group, "field 'alarmTypeGroup'", RadioGroup.class);
        target.alarmType1 = Utils.findRequiredViewAsType(source, R.id.alarm_type_1, "field 'alarmType1'", RadioButton.class);
        target.alarmType2 = Utils.findRequiredViewAsType(source, R.id.alarm_type_2, "field 'alarmType2'", RadioButton.class);
        target.alarmType3 = Utils.findRequiredViewAsType(source, R.id.alarm_type_3, "field 'alarmType3'", RadioButton.class);
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
        target.fenceNameEt = Utils.findRequiredViewAsType(source, R.id.fence_name_et, "field 'fenceNameEt'", EditText.class);

        // These two views have no dialog field; they are held only as click sources for
        // handleEvent.
        closeView = Utils.findRequiredView(source, R.id.cancel_btn, "method 'handleEvent'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });

        saveView = Utils.findRequiredView(source, R.id.save_fence_tv, "method 'handleEvent'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.handleEvent(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TriggerAlarmDialog target = this.target;
        // Guards against a second unbind after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.alarmTypeGroup = null;
        target.alarmType1 = null;
        target.alarmType2 = null;
        target.alarmType3 = null;
        target.switchButton = null;
        target.fenceNameEt = null;

        // The listeners come off before the references are dropped, so the views no longer call
        // into the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
