/*
 * Gathers alarm settings in a bottom dialog: a type from a radio group, an on/off state from a
 * SwitchButton, and a name from a text field. initListeners keeps alarmType and switchState in
 * step with the controls. The save button checks the name and type, then dismisses and passes all
 * three values to the AlarmListener. Cancel only dismisses. ButterKnife.bind in initView fills the
 * view fields, and it must run before initListeners uses them.
 */
package com.ww.track.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import common.ToastUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ww.track.R;

public class TriggerAlarmDialog {

    @BindView(R.id.alarm_type_group)
    public RadioGroup alarmTypeGroup;
    @BindView(R.id.alarm_type_1)
    public RadioButton alarmType1;
    @BindView(R.id.alarm_type_2)
    public RadioButton alarmType2;
    @BindView(R.id.alarm_type_3)
    public RadioButton alarmType3;

    @BindView(R.id.switch_button)
    public SwitchButton switchButton;

    @BindView(R.id.fence_name_et)
    public EditText fenceNameEt;

    public Context context;
    public Dialog dialog;
    /**
     * Starts at 1 and is derived inversely from the switch click flag: flag true gives 0, and flag
     * false gives 1.
     */
    public int switchState = 1;
    /**
     * 0 means no type has been chosen yet, and save refuses to go on while it stays 0.
     */
    public int alarmType = 0;
    public AlarmListener alarmListener;

    public TriggerAlarmDialog(Context context) {
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_trigger_alarm, null);
        ButterKnife.bind(this, view);

        //初始化监听
        initListeners();

        dialog = new Dialog(context, R.style.transparentFrameWindowStyle2);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogBottomFromTop);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Dims the content behind the dialog to half strength.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
    }

    public final void initListeners() {
        alarmTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                // The first button gives 2 and the second gives 1, so the stored value does not
                // follow the button order. Ids not listed leave alarmType unchanged.
                switch (checkId) {
                    case R.id.alarm_type_1:
                        alarmType = 2;
                        break;

                    case R.id.alarm_type_2:
                        alarmType = 1;
                        break;

                    case R.id.alarm_type_3:
                        alarmType = 3;
                        break;
                }
            }
        });

        switchButton.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
            @Override
            public void onBtnClick(SwitchButton button, boolean flag) {
                // switchState is taken from flag as passed to this callback. The toggle(true) that
                // follows does not change it.
                switchState = flag ? 0 : 1;
                button.toggle(true);
            }
        });
    }

    public void setAlarmListener(AlarmListener listener) {
        this.alarmListener = listener;
    }

    public void show() {
        this.dialog.show();
    }

    @OnClick({R.id.cancel_btn, R.id.save_fence_tv})
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.save_fence_tv:
                final String fenceName = fenceNameEt.getText().toString();
                // A name made only of spaces fails the trimmed check. The untrimmed text is what
                // gets passed to the listener.
                if (!TextUtils.isEmpty(fenceName) && !TextUtils.isEmpty(fenceName.trim())) {
                    if (alarmType != 0) {
                        // The dialog closes before the listener runs, and only when both the name
                        // and the type are valid. Otherwise a toast names the missing part and the
                        // dialog stays open.
                        dismissDialog();
                        if (alarmListener != null) {
                            alarmListener.onAlarmConfirm(alarmType, switchState, fenceName);
                        }
                    } else {
                        ToastUtils2.show(context, context.getResources().getString(R.string.add_area_msg1));
                    }
                } else {
                    ToastUtils2.show(context, context.getResources().getString(R.string.please_enter_area_name));
                }
                break;

            // Falls through to default, so cancel dismisses the same way any other id does.
            case R.id.cancel_btn:

            default:
                dismissDialog();
                break;
        }
    }

    public void dismissDialog() {
        this.dialog.dismiss();
    }

    public interface AlarmListener {
        void onAlarmConfirm(int alarmType, int alarmStatus, String name);
    }
}
