/*
 * Shows and edits one device's alarm settings: overspeed with a speed limit, door-open and
 * door-close switches, and links to two fence screens. Setup runs as one chain. The imei comes
 * from the launching intent and the listeners are bound. Then the user's permissions are fetched,
 * and only if they arrive and the imei is non-empty is the device brief fetched and the views
 * filled. The fields below hold the last known server state and are shared by refreshViews and the
 * click handlers. Each switch click sends a JSON update, and the screen changes only after the
 * server answers with code 0.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import account.AppUser;

import api.ApiCallback;
import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ww.appcore.bean.DeviceBriefBean;
import com.ww.appcore.bean.DevicePermission;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.SwitchButton;

import common.AppConfig;
import util.ImmersiveBarUtils;
import util.Logger;

import dialog.InputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import app.widget.ToolbarController;

import unit.UnitFormatUtil;

/**
 * 设备报警设置
 */
public class DeviceAlarmSettingActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    public Toolbar mToolbar;
    @BindView(R.id.swb_device_over_speed_alarm)
    public SwitchButton overSpeedBtn;
    @BindView(R.id.swb_door_open_alarm)
    public SwitchButton doorOpenBtn;
    @BindView(R.id.swb_door_close_alarm)
    public SwitchButton doorCloseBtn;
    @BindView(R.id.ll_device_ele_fence)
    public View electLayout;
    @BindView(R.id.ll_device_area_fence)
    public View areaLayout;
    @BindView(R.id.rl_over_speed_setting)
    public View overSpeedLayout;
    @BindView(R.id.rl_door_open_alarm)
    public View doorOpenLayout;
    @BindView(R.id.rl_door_close_alarm)
    public View doorCloseLayout;
    @BindView(R.id.tv_over_speed_value)
    public TextView overSpeedTxt;

    /**
     * Read from the intent extra "imei"; when null or empty, the brief is never loaded and every
     * update method returns without sending.
     */
    public String imei;
    /**
     * Matched case-sensitively against the door device list in refreshViews; stays null if the
     * brief never loads.
     */
    public String deviceTypeName;
    /**
     * Set from the permission roles and decides whether the overspeed row is shown; the call chain
     * sets it before refreshViews first runs.
     */
    public boolean overSpeedEnabled = false;
    /**
     * Replaced by a new dialog on each click that enables overspeed.
     */
    public InputDialog speedDialog;

    /**
     * Kept as text: filled from the brief, replaced by the parsed dialog input, and sent in the
     * update request as is.
     */
    public String speedLimit = "";
    /**
     * The three alarm flags use 1 for on; refreshViews shows any other value as off.
     */
    public int overSpeedWarn = 0;
    public int doorOpenWarn = 0;
    public int doorCloseWarn = 0;

    @Override
    public int getLayoutId() {
        getApplicationContext();
        return R.layout.activity_device_alarm_setting;
    }

    /**
     * loadImei must run before loadPermission, because the permission callback reads imei to
     * decide whether to load the brief.
     */
    @Override
    public void initViews() {
        ImmersiveBarUtils.setStatusBarColor(this, mContext.getResources().getColor(R.color.white));
        ToolbarController toolbarController = new ToolbarController(this, mToolbar);
        toolbarController.showLeftIcon(true);
        toolbarController.setTitle(getResString(R.string.device_alarm_setting_title));
        loadImei();
        bindListeners();
        loadPermission();
    }

    /**
     * On success, copies the type name, limit and alarm flags into the fields and redraws; on
     * error or a null result it only logs and leaves the fields and views as they were.
     */
    public final void loadDeviceBrief(String imei) {
        showLoading();
        ApiService.getInstance()
                .getDeviceBrief(imei)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiCallback<DeviceBriefBean>() {

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        Logger.log("getDeviceBrief ==>" + msg);
                    }

                    @Override
                    public void onSuccess(DeviceBriefBean result) {
                        hideLoading();
                        if (result != null) {
                            deviceTypeName = result.getDeviceTypeBean().getTypeName();
                            // The concatenation turns the limit into a string whatever type the
                            // bean returns.
                            speedLimit = "" + result.getSpeedLimit();
                            doorOpenWarn = result.getDoorOpenWarn();
                            doorCloseWarn = result.getDoorCloseWarn();
                            overSpeedWarn = result.getOverspeedWarn();
                            refreshViews();
                        }
                    }
                });
    }


    public final void loadImei() {
        Intent intent = getIntent();
        imei = intent.getStringExtra("imei");
    }

    /**
     * Derives every visibility and switch state from the fields alone, so it can be rerun after
     * the brief loads and after each successful overspeed save.
     */
    public final void refreshViews() {
        overSpeedLayout.setVisibility(overSpeedEnabled ? View.VISIBLE : View.GONE);
        List<String> doorDevices = new ArrayList<String>() {
            {
                add("GS03");
                add("gs03");
                add("N304B");
            }
        };
        // Door rows are only ever made visible here, never hidden; for unlisted or null types they
        // keep the visibility the layout gives them.
        if (doorDevices.contains(deviceTypeName)) {
            doorCloseLayout.setVisibility(View.VISIBLE);
            doorOpenLayout.setVisibility(View.VISIBLE);
        }
        String language = AppConfig.getInstance().getString("language");
        // With language "zh" both fence entries are shown; any other value shows only the electric
        // fence entry.
        if (TextUtils.equals(language, "zh")) {
            electLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.VISIBLE);
        } else {
            electLayout.setVisibility(View.VISIBLE);
            areaLayout.setVisibility(View.GONE);
        }
        // For example, with overSpeedWarn 1 the label becomes the speed-setting text followed by
        // the formatted limit and unit in brackets; with 0 it is the bare text.
        if (overSpeedWarn == 1) {
            overSpeedBtn.setChecked(true);
            String limitSpeed = "";
            if (overSpeedWarn == 1) {
                limitSpeed = "(" + UnitFormatUtil.formatSpeed(speedLimit, true) + UnitFormatUtil.getSpeedUnit("km/h") + ")";
            }
            overSpeedTxt.setText(mContext.getResources().getString(R.string.txt_speed_setting) + limitSpeed);
        } else {
            overSpeedBtn.setChecked(false);
            overSpeedTxt.setText(mContext.getResources().getString(R.string.txt_speed_setting));
        }
        doorOpenBtn.setChecked(doorOpenWarn == 1);
        doorCloseBtn.setChecked(doorCloseWarn == 1);
    }

    /**
     * The loading indicator is hidden in the callback before loadDeviceBrief shows it again, so
     * the two requests run one after the other, not together.
     */
    public final void loadPermission() {
        showLoading();
        String userId = AppUser.getUserId();
        ApiService.getInstance()
                .getPermission(userId)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiCallback<DevicePermission>() {

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        Logger.log("getPermission ==>" + msg);
                    }

                    @Override
                    public void onSuccess(DevicePermission result) {
                        hideLoading();
                        if (result != null) {
                            // A null result or an error stops the chain here, so the brief is
                            // never loaded and the views keep their layout defaults.
                            overSpeedEnabled = result.isSpeedLimit(result.getRoles());
                            if (!TextUtils.isEmpty(imei)) {
                                loadDeviceBrief(imei);
                            } else {
                                Logger.log("设备imei号不可为空！");
                            }
                        }
                    }
                });
    }

    public final void bindListeners() {
        this.overSpeedBtn.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
            @Override
            public void onBtnClick(SwitchButton switchButton, boolean isOpen) {
                // A click with isOpen false is treated as a request to turn overspeed on, which
                // needs a limit from the dialog first.
                if (!isOpen) {
                    // The flag is set when the dialog opens; the request is sent only when the
                    // user confirms with non-empty text.
                    overSpeedWarn = 1;
                    String speedUnit = UnitFormatUtil.getSpeedUnit("km/h");
                    speedDialog = new InputDialog(mContext).setDefaults().setTitle(getResString(R.string.txt_speeding_config)).setNumberInput()
                            .setContent(UnitFormatUtil.formatSpeed(speedLimit, true)).setMessage(getResString(R.string.txt_limit_speed) + "（"
                                    + speedUnit + "）:")
                            .setOnConfirmListener(new InputDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(String content, Dialog dialog) {
                                    // Empty input keeps the dialog open and shows a toast.
                                    if (TextUtils.isEmpty(content)) {
                                        showToast(getResString(R.string.txt_please_intput_speed) + "！");
                                    } else {
                                        dialog.dismiss();
                                        // The stored limit is the value parseSpeed returns for the
                                        // typed text, the reverse of the formatSpeed call that
                                        // pre-filled the dialog.
                                        String contentConverted = UnitFormatUtil.parseSpeed(content, true);
                                        speedLimit = contentConverted;
                                        updateOverSpeedWarn(imei, overSpeedBtn);
                                    }
                                }
                            }).show();
                } else {
                    // Turning off sends the current speedLimit with flag 0 and shows no dialog.
                    overSpeedWarn = 0;
                    updateOverSpeedWarn(imei, overSpeedBtn);
                }
            }
        });

        this.doorCloseBtn.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
            @Override
            public void onBtnClick(SwitchButton switchButton, boolean isOpen) {
                // The inverted click state is passed as the new desired value; the switch itself
                // is only updated after the server accepts it.
                updateDoorCloseWarn(imei, !isOpen, switchButton);
            }
        });

        this.doorOpenBtn.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
            @Override
            public void onBtnClick(SwitchButton switchButton, boolean isOpen) {
                updateDoorOpenWarn(imei, !isOpen, switchButton);
            }
        });

        this.electLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("imei", imei);
                // Posted sticky before the screen opens, so the fence activity can still receive
                // the imei after it subscribes; the event codes differ between the two entries.
                EventBus.getDefault().postSticky(new IEvent(4, data));
                openActivity(ElectricFenceActivity.class);
            }
        });

        this.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("imei", imei);
                EventBus.getDefault().postSticky(new IEvent(5, data));
                openActivity(RegionalFenceActivity.class);
            }
        });
    }

    /**
     * Sends the speedLimit and overSpeedWarn fields, not arguments, so callers must set both
     * before calling.
     */
    public final void updateOverSpeedWarn(final String imei, final SwitchButton switchButton) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("imei", imei);
        data.put("speedLimit", speedLimit);
        data.put("overspeedWarn", overSpeedWarn);
        String json = new Gson().toJson(data);
        Logger.log("设置超速报警 = " + json);
        // The map is serialized by Gson into a JSON body such as {"imei":…, "speedLimit":"…",
        // "overspeedWarn":1}; key order depends on HashMap.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        showLoading();
        ApiService.getInstance()
                .updateSpeedLimit(body, AgreementUtils.getToken())
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiObserver<MessageResult>(this, false) {

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        Logger.log("getPermission ==>" + msg);
                    }

                    @Override
                    public void onSuccess(MessageResult result) {
                        hideLoading();
                        if (result != null) {
                            final MessageResult.ResultBean resultBean = result.getResultBean();
                            // Code 0 means saved: redrawing from the fields turns the switch and
                            // label to the new state. Any other code shows the server's message,
                            // and a missing result bean shows a generic unknown-error toast.
                            if (resultBean != null && resultBean.getCode() == 0) {
                                showToast(getResString(R.string.save_success));
                                refreshViews();
                            } else if (resultBean != null) {
                                showToast(resultBean.getResult());
                            } else {
                                showToast("未知错误，服务端无返回");
                            }
                        }
                    }
                });
    }

    /**
     * isOpen here is the new desired state. For example, a click reporting false arrives as true,
     * sends doorOpenWarn 1, and on code 0 sets the field to 1 and checks the switch.
     */
    public final void updateDoorOpenWarn(final String imei, final boolean isOpen, final SwitchButton switchButton) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("imei", imei);
        data.put("doorOpenWarn", isOpen ? 1 : 0);
        String json = new Gson().toJson(data);
        Logger.log("设置车门开启报警 = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        showLoading();
        ApiService.getInstance()
                .updateAlarmSetting(body)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiObserver<MessageResult>(this, false) {

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        Logger.log("getPermission ==>" + msg);
                    }

                    @Override
                    public void onSuccess(MessageResult result) {
                        hideLoading();
                        if (result != null) {
                            final MessageResult.ResultBean resultBean = result.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    // The field and the switch change only on code 0; on a
                                    // non-zero code or an error both keep their previous state.
                                    doorOpenWarn = isOpen ? 1 : 0;
                                    runOnUiThread(() -> switchButton.setChecked(isOpen));
                                } else {
                                    showToast(resultBean.getResult());
                                }
                            } else {
                                showToast("未知错误，服务端无返回");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as updateDoorOpenWarn, but for the doorCloseWarn field and key.
     */
    public final void updateDoorCloseWarn(final String imei, final boolean isOpen, final SwitchButton switchButton) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("imei", imei);
        data.put("doorCloseWarn", isOpen ? 1 : 0);
        String json = new Gson().toJson(data);
        Logger.log("设置车门关闭报警 = " + json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        showLoading();
        ApiService.getInstance()
                .updateAlarmSetting(body)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiObserver<MessageResult>(this, false) {

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        Logger.log("getPermission ==>" + msg);
                    }

                    @Override
                    public void onSuccess(MessageResult result) {
                        hideLoading();
                        if (result != null) {
                            final MessageResult.ResultBean resultBean = result.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    doorCloseWarn = isOpen ? 1 : 0;
                                    runOnUiThread(() -> switchButton.setChecked(isOpen));
                                } else {
                                    showToast(resultBean.getResult());
                                }
                            } else {
                                showToast("未知错误，服务端无返回");
                            }
                        }
                    }
                });
    }

}
