/*
 * Shows a device's settings as a list and sends the user's changes to the server. The device's
 * imei, VIN and owner arrive in a sticky type-2 EventBus event. Startup then fetches the user's
 * permissions and then the device summary; each step fills fields that buildSettingList turns into
 * rows in the list shared with the adapter. Adapter listeners call back into the public fields and
 * into the apply and save methods. These post JSON bodies and apply the result to the list or a
 * switch only when the server answers with code 0.
 */
package com.ww.track.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.ww.appcore.bean.SettingBean;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.SwitchButton;

import dialog.DialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.widget.ToolbarController;

import account.AppUser;

import util.ImmersiveBarUtils;
import util.Logger;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 设备设置页面
 */
@Deprecated
public class SettingActivity extends BaseActivity {

    @BindView(value = R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(value = R.id.recy_view)
    public RecyclerView mRecyclerView;
    /**
     * Holds the speed-limit dialog so a day/night switch can re-theme it; OverspeedSwitchListener
     * sets it.
     */
    public DialogBuilder dialogBuilder;

    /**
     * Starts empty rather than null, so the TextUtils.isEmpty checks skip the network calls until
     * the sticky event supplies a value.
     */
    public String imei = "";
    public String vin;
    public String carOwner;
    public String name;
    public String licenseNumber;
    public String deviceMobile;
    /**
     * Sent as is in the speed-limit request and used to prefill the limit dialog.
     */
    public String speedLimit = "";
    /**
     * Holds 1 or 0, set by the switch listener or copied from the server, and sent as the
     * overspeedWarn parameter.
     */
    public int overspeedWarn = 0;
    public String deviceTypeName;
    /**
     * The adapter is handed this same list instance, so the list is cleared and refilled in place
     * rather than replaced.
     */
    public List<SettingBean> settingBeans = new ArrayList<>();
    /**
     * The permission and device-summary responses fill these flags; until then false hides the
     * speed and instruction rows.
     */
    public boolean hasSpeedLimitPermission = false;
    public boolean hasInstructionPermission = false;
    /**
     * Forwarded to the instruction screen as isSend.
     */
    public boolean hasSendInstruction = false;
    public boolean hasSim = false;
    /**
     * Holds 1 for on and 0 for off, matching what the door-alarm requests send.
     */
    public int doorOpenWarn = 0;//车门开警
    public int doorCloseWarn = 0;//车门关警

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        // The call on EventBus here is matched by the one in onDestroy, so each instance makes exactly
        // one of each call.
        EventBus.getDefault().register(this);
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.title_bar_color));
        ToolbarController toolbar = new ToolbarController(this, mToolbar);
        //显示返回按钮
        toolbar.showLeftIcon(true);
        //设置标题
        toolbar.setTitle(getResString(R.string.txt_setting));

        // The list and its adapter must exist before loadPermission, whose callbacks end in
        // buildSettingList calling notifyDataSetChanged on this adapter.
        setupRecyclerView();
        // Runs after register, so the sticky event has already set imei, which this chain needs to
        // fetch the device summary.
        loadPermission();

        // Logs whether a service with this class name appears among the running services.
        Log.e("-------asdadadada--",""+ isServiceRunning("com.ww.track.fcm.FCMMessagingService",this));
    }

    //供适配器及其监听器调用基类的受保护方法
    public String resString(int resId) {
        return getResString(resId);
    }

    /**
     * Package-private so SpeedLimitDialogListener in this package can show a message.
     */
    void toast(String message) {
        showToast(message);
    }

    /**
     * Asks ActivityManager for at most 100 running services and compares each class name exactly.
     * A service beyond the first 100 returned, or a name that differs in case, gives false.
     */
    public static boolean isServiceRunning(String serviceClassName, Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {

            if (runningServiceInfo.service.getClassName().equals(serviceClassName)) {
                return true;
            }

        }
        return false;
    }


    /**
     * Fetches the device summary; on success it copies the values into the fields and rebuilds the
     * list. An error is only logged, and a null body leaves the fields and list as they were.
     */
    public final void loadDeviceBrief(String imei) {
        ApiService.getInstance().getDeviceBrief(imei)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiCallback<DeviceBriefBean>() {

                    @Override
                    public void onError(String exception) {
                        Logger.log("getDeviceBrief ==>" + exception);
                    }

                    @Override
                    public void onSuccess(DeviceBriefBean deviceBean) {
                        if (null != deviceBean) {
                            name = deviceBean.getName();
                            licenseNumber = deviceBean.getLicenseNumber();
                            hasInstructionPermission = deviceBean.hasInstructionPermission();
                            hasSim = deviceBean.hasSIM();
                            deviceMobile = deviceBean.getDeviceMobile();
                            // String concatenation turns the numeric limit into text, e.g. 80
                            // becomes "80".
                            speedLimit = "" + deviceBean.getSpeedLimit();
                            overspeedWarn = deviceBean.getOverspeedWarn();
                            deviceTypeName = deviceBean.getDeviceTypeBean().getTypeName();
                            doorOpenWarn = deviceBean.getDoorOpenWarn();
                            doorCloseWarn = deviceBean.getDoorCloseWarn();

                            buildSettingList();
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masks out the night bits; both the day and the night case re-theme the open dialog, and
        // any other value leaves it alone.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                //改为白天模式
                if (dialogBuilder != null) dialogBuilder.refreshTheme();
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                //改为黑夜模式
                if (dialogBuilder != null) dialogBuilder.refreshTheme();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息传递
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Only type 2 carries the device identity; other types are ignored here. Because the
        // subscription is sticky, an event posted before register is delivered when register runs.
        if (null != event) {
            if (2 == event.getType()) {
                imei = event.getString("imei");
                vin = event.getString("vin");
                carOwner = event.getString("carOwner");
            }
        }
    }

    /**
     * 设置列表
     */
    public final void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passes this activity twice along with the shared settingBeans list; building the list
        // straight away shows the rows that need no server data.
        mRecyclerView.setAdapter(new SettingAdapter(this, this, R.layout.adapter_setting_item, settingBeans));
        buildSettingList();
    }

    /**
     * Sends the whole device record with only deviceMobile replaced, taking the name, plate, VIN
     * and owner from the fields. On code 0 it shows the new number in the tapped row; otherwise
     * the server's message is shown as a toast.
     */
    public final void saveSimCardNumber(SettingBean settingBean, String simCardNumber) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("imei", imei);
        paramsMap.put("name", name);
        paramsMap.put("licenseNumber", licenseNumber);
        paramsMap.put("vin", vin);
        paramsMap.put("carOwner", carOwner);
        paramsMap.put("deviceMobile", simCardNumber);

        String mapStr = new Gson().toJson(paramsMap);
        Logger.log("修改sim卡号：" + mapStr);

        // JSON body with a UTF-8 content type; every request below is built the same way.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mapStr);
        ApiService.getInstance().updateDevice("en", body)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(this) {

                    @Override
                    public void onError(String exception) {
                        Logger.log("saveFence ==>" + exception);
                    }

                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (null != messageResult) {
                            MessageResult.ResultBean result = messageResult.getResultBean();
                            int resultCode = -1;
                            if (null != result) {
                                resultCode = result.getCode();
                                if (resultCode == 0) {
                                    showToast(getResString(R.string.save_success));
                                    // Updates only the row's bean, then redraws the list so the
                                    // new number appears.
                                    settingBean.content = simCardNumber;
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                } else {
                                    showToast(result.getResult());
                                }
                            }
                        }
                    }

                });
    }

    /**
     * Rebuilds the rows from the current fields. Before any response it yields electronic fence,
     * regional fence (regional version only), SIM number, switch icon and data report. Permissions
     * and a door-alarm device type add the instruction row, the speed row and the two door rows.
     */
    public final void buildSettingList() {
        // Clearing first keeps repeated calls from duplicating rows.
        settingBeans.clear();
        //注意：添加的顺序决定页面展示的布局

        //指令
        if (hasInstructionPermission) {
            settingBeans.add(new SettingBean("instructions_issued", getResString(R.string.instructions), "", false));
        }
        //超速设置
        if (hasSpeedLimitPermission)
            settingBeans.add(new SettingBean("over_speed_alarm", getResString(R.string.txt_speed_setting), "", true));
        //电子围栏
        settingBeans.add(new SettingBean("electronic_fence", getResString(R.string.electronic_fence), "", false));
        //区域围栏
        if (AgreementUtils.isRegionalVersion()) {
            // The SIM row is added in both branches; the regional branch only adds the regional
            // fence before it.
            settingBeans.add(new SettingBean("regional_fence", getResString(R.string.txt_regional_fencing), "", false));
            //SIM卡号
            settingBeans.add(new SettingBean("sim_card_number", getResString(R.string.sim_number), TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile, false));
        } else {
            //SIM卡号
            settingBeans.add(new SettingBean("sim_card_number", getResString(R.string.sim_number), TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile, false));
        }
        //切换图标
        settingBeans.add(new SettingBean("switch_icon", getResString(R.string.txt_switch_icon), "", false));

        //根据设备类型展示门警
        final List<String> squaresList = new ArrayList<String>() {{
            add("GS03");
            add("gs03");
            add("N304B");
        }};
        // contains compares with equals, so only these three exact names match. A null type name,
        // as before the device summary arrives, adds no door rows.
        if (squaresList.contains(deviceTypeName)) {
            //车门开启报警
            settingBeans.add(new SettingBean("door_open_alarm", getResString(R.string.door_open_warn), "", true));
            //车门关闭报警
            settingBeans.add(new SettingBean("door_close_alarm", getResString(R.string.door_close_warn), "", true));
        }
        //数据上报设置
        settingBeans.add(new SettingBean("data_report", getResString(R.string.txt_data_report), "", false));

        // Needs setupRecyclerView to have attached the adapter first, otherwise getAdapter returns
        // null.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Fetches the signed-in user's roles, sets the speed-limit and send-instruction flags, then
     * chains to loadDeviceBrief. With an empty imei the chain stops after a log line, so the list
     * keeps its first rows.
     */
    public final void loadPermission() {
        String userName = AppUser.getUserName();
        ApiService.getInstance().getPermission(userName)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiCallback<DevicePermission>() {

                    @Override
                    public void onError(String exception) {
                        Logger.log("getPermission ==>" + exception);
                    }

                    @Override
                    public void onSuccess(DevicePermission devicePermission) {
                        if (null != devicePermission) {
                            hasSpeedLimitPermission = devicePermission.isSpeedLimit(devicePermission.getRoles());
                            hasSendInstruction = devicePermission.hasSendInstruction(devicePermission.getRoles());

                            Logger.log("hasSetSpeedLimitPermission = " + hasSpeedLimitPermission);
                            Logger.log("hasSendInstruction = " + hasSendInstruction);

                            if (!TextUtils.isEmpty(imei)) {
                                loadDeviceBrief(imei);
                            } else {
                                Logger.log("设备imei号不可为空！");
                            }
                        }
                    }
                });
    }

    /**
     * 修改车门开警
     */
    public final void applyDoorOpenWarnRequest(String imei, boolean isChecked, SwitchButton switchButton) {
        // Returns silently without an imei. The switch is set to isChecked only after code 0, so
        // after an error toast or a failure it keeps its current state; that update goes through
        // runOnUiThread.
        if (TextUtils.isEmpty(imei)) return;

        //参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("imei", imei);
        paramsMap.put("doorOpenWarn", isChecked ? 1 : 0);

        String mapStr = new Gson().toJson(paramsMap);
        Logger.log("设置车门开启报警 = " + mapStr);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mapStr);
        ApiService.getInstance().setDoorWarn(body)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(this) {

                    @Override
                    public void onError(String exception) {
                        Logger.log("getPermission ==>" + exception);
                    }

                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (null != messageResult) {
                            MessageResult.ResultBean result = messageResult.getResultBean();
                            if (result != null) {
                                int resultCode = result.getCode();
                                if (resultCode == 0) {
                                    // Keeps the local copy in step with what the server accepted,
                                    // e.g. isChecked true stores 1.
                                    doorOpenWarn = isChecked ? 1 : 0;

                                    runOnUiThread(() -> switchButton.setChecked(isChecked));
                                } else {
                                    showToast(result.getResult());
                                }
                            } else {
                                // A response without a result bean gets a fixed message; a null
                                // response shows nothing.
                                showToast("未知错误，服务端无返回");
                            }
                        }
                    }

                });
    }

    /**
     * 修改车门关警
     */
    public final void applyDoorCloseWarnRequest(String imei, boolean isChecked, SwitchButton switchButton) {
        // Same flow as the door-open request but sends and stores doorCloseWarn. Both requests use
        // the setDoorWarn endpoint and differ only in the parameter name.
        if (TextUtils.isEmpty(imei)) return;

        //参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("imei", imei);
        paramsMap.put("doorCloseWarn", isChecked ? 1 : 0);

        String mapStr = new Gson().toJson(paramsMap);
        Logger.log("设置车门关闭报警 = " + mapStr);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mapStr);
        ApiService.getInstance().setDoorWarn(body)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(this) {

                    @Override
                    public void onError(String exception) {
                        Logger.log("getPermission ==>" + exception);
                    }

                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (null != messageResult) {
                            MessageResult.ResultBean result = messageResult.getResultBean();
                            if (result != null) {
                                int resultCode = result.getCode();
                                if (resultCode == 0) {
                                    doorCloseWarn = isChecked ? 1 : 0;

                                    runOnUiThread(() -> switchButton.setChecked(isChecked));
                                } else {
                                    showToast(result.getResult());
                                }
                            } else {
                                showToast("未知错误，服务端无返回");
                            }
                        }
                    }

                });
    }

    /**
     * 修改车速限速
     */
    public final void applySpeedLimitRequest(String imei, SwitchButton switchButton) {
        // Sends the current speedLimit and overspeedWarn fields, so callers set them before
        // calling; the request also carries the language from AgreementUtils.
        if (TextUtils.isEmpty(imei)) return;

        //参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("imei", imei);
        paramsMap.put("speedLimit", speedLimit);
        paramsMap.put("overspeedWarn", overspeedWarn);
        String mapStr = new Gson().toJson(paramsMap);
        Logger.log("设置超速报警 = " + mapStr);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), mapStr);
        String language = AgreementUtils.getLanguage();
        ApiService.getInstance().setSpeedLimit(body, language)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(this) {

                    @Override
                    public void onError(String exception) {
                        Logger.log("getPermission ==>" + exception);
                    }

                    @Override
                    public void onSuccess(MessageResult messageResult) {
                        if (null != messageResult) {
                            MessageResult.ResultBean result = messageResult.getResultBean();
                            int resultCode = -1;
                            if (null != result) {
                                resultCode = result.getCode();
                                if (resultCode == 0) {
                                    showToast(getResString(R.string.save_success));
                                    // Only redraws the list, because the fields already hold the
                                    // values that were sent.
                                    mRecyclerView.getAdapter().notifyDataSetChanged();
                                } else {
                                    showToast(result.getResult());
                                }
                            }
                        }
                    }

                });
    }
}
