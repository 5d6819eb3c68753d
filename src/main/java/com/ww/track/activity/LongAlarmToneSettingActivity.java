/*
 * Shows one row per alarm type with a switch that controls the long alarm tone for that type. It
 * loads the types for the accountId passed in the intent. On a click, the row's model flag changes
 * first, then every enabled id is sent as a JSON array; the switch toggles only if the server
 * returns code 0, and otherwise the flag is restored. When the account is the logged-in one, each
 * flag is copied to AppConfig as "LongAlarm" plus the id, and type 36 also sets 37 and 38.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import holder.ViewHolder;

import app.widget.ToolbarController;

import common.AppConfig;
import util.ImmersiveBarUtils;
import util.Logger;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ww.appcore.bean.AlarmTypeBean;
import com.ww.appcore.bean.AlarmTypeBean.AlarmType;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import account.AppUser;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import adapter.SingleItemAdapter;

public class LongAlarmToneSettingActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    public Toolbar mToolbar;
    @BindView(R.id.mCommonRv)
    public RecyclerView mCommonRv;
    /**
     * Comes from the intent and may become null; a null or empty value is left out of the request
     * params.
     */
    public String accountId = "";
    /**
     * True only while the account shown is the logged-in one; controls every AppConfig write on
     * this screen.
     */
    public boolean saveLocally = true;

    /**
     * Backs the adapter; loadAlarmTypes appends to it and switch clicks change its entries in
     * place.
     */
    public List<AlarmType> alarmTypes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_alarm_tone_setting;
    }

    @Override
    public void initView() {
        ImmersiveBarUtils.setStatusBarColor(this, getColorRes(R.color.white));
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent; TextUtils.equals then matches
            // only if the logged-in id is also null.
            accountId = getIntent().getStringExtra("accountId");
            // 查看的不是当前登录账号时不写入本地
            if (!TextUtils.equals(accountId, AppUser.getAccountId())) {
                saveLocally = false;
            }
        }

        ToolbarController controller = new ToolbarController(LongAlarmToneSettingActivity.this,
                mToolbar);
        controller.showLeftIcon(true);
        controller.setTitle(getStringRes(R.string.long_alarm_tone_setting));

        // The adapter is attached before loading so notifyDataSetChanged has a target when data
        // arrives.
        initRecyclerView();
        loadAlarmTypes();
    }

    public final void initRecyclerView() {
        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        mCommonRv.setAdapter(new SingleItemAdapter<AlarmType>(this, R.layout.item_long_alarm_tone, alarmTypes) {

            @Override
            public void onViewHolderBound(ViewHolder holder, View rootView) {
                super.onViewHolderBound(holder, rootView);
            }

            @Override
            public void convert(ViewHolder holder, AlarmType alarmType, int position) {
                // Holders are never reused, so a switch set to checked below (which happens only
                // for true) can't carry over into another row.
                holder.setIsRecyclable(false);
                alarmType.getAlarmTypeId();
                holder.setText(R.id.tvName, alarmType.getName());
                holder.setTextColor(R.id.tvName, R.color.black);
                holder.setVisible(R.id.tvRight, true);

                // The last row hides its bottom divider.
                if (position == alarmTypes.size() - 1) {
                    holder.setVisible(R.id.vBottomLine, false);
                }
                holder.setVisible(R.id.right_icon, false);
                SwitchButton switchButton = (SwitchButton) holder.getView(R.id.tvRight);
                if (alarmType.isNeedAlarm()) {
                    switchButton.setChecked(alarmType.isNeedAlarm());
                }

                switchButton.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(SwitchButton switchButtonView, boolean isChecked) {
                        // The model takes the opposite of isChecked before saving; the switch
                        // itself toggles only after the server accepts, in saveAlarmSetting.
                        alarmTypes.get(position).setNeedAlarm(!isChecked);
                        saveAlarmSetting(position, switchButtonView);
                        int alarmId = alarmTypes.get(position).getAlarmTypeId();
                        if (saveLocally) {
                            // Written at once, before the server answers; restoreAlarm writes the
                            // old value back if the save fails.
                            AppConfig.getInstance().put("LongAlarm" + alarmId, !isChecked);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns ids as strings in list order; for example, types 36 on and 12 off give ["36"].
     */
    public final List<String> collectEnabledAlarmIds(List<AlarmTypeBean.AlarmType> alarmTypes) {
        List<String> enabledIds = new ArrayList<>();
        for (AlarmTypeBean.AlarmType alarmType : alarmTypes) {
            if (alarmType.isNeedAlarm()) {
                enabledIds.add("" + alarmType.getAlarmTypeId());
            }
        }
        return enabledIds;
    }

    public final void loadAlarmTypes() {
        // The loading indicator is dismissed in both the failure and the success callback.
        showLoading();
        AgreementUtils.getAccessToken();

        Map<String, String> params = new HashMap<>();
        // A null or empty accountId sends no accountId parameter.
        if (accountId != null && !accountId.isEmpty()) {
            params.put("accountId", accountId);
        }
        ApiService.getInstance()
                .fetchAlarmTypes(AgreementUtils.getAccessToken(), params)
                .compose(RxUtils.applyScheduler(this))
                .subscribe(new ApiObserver<AlarmTypeBean>(this, Boolean.FALSE) {

                    @Override
                    public void onFailure(String message) {
                        LongAlarmToneSettingActivity.this.dismissLoading();
                        Logger.log("getAlarmTypes ==>" + message);
                        LongAlarmToneSettingActivity.this.showToast(message);
                    }

                    @Override
                    public void onSuccess(AlarmTypeBean bean) {
                        LongAlarmToneSettingActivity.this.dismissLoading();
                        // A null bean or an empty list leaves the screen unchanged.
                        if (bean == null) return;

                        List<AlarmType> list = bean.getBeanList();
                        if (list == null || list.isEmpty()) return;

                        // Appends to the existing entries rather than replacing them.
                        alarmTypes.addAll(list);

                        mCommonRv.getAdapter().notifyDataSetChanged();

                        if (saveLocally) {
                            for (int i = 0; i < list.size(); i++) {
                                AlarmType alarmType = list.get(i);
                                // Stores each type's flag under "LongAlarm" plus its id.
                                AppConfig.getInstance().put("LongAlarm" + alarmType.getAlarmTypeId(), alarmType.isNeedAlarm());
                                // 类型 36 同时决定 37、38 的开关
                                if (alarmType.getAlarmTypeId() == 36) {
                                    AppConfig.getInstance().put("LongAlarm37", alarmType.isNeedAlarm());
                                    AppConfig.getInstance().put("LongAlarm38", alarmType.isNeedAlarm());
                                }
                            }
                        }

                    }
                });
    }

    public final void saveAlarmSetting(int position, SwitchButton switchButton) {
        // The caller has already flipped the flag, so negating it recovers the value before the
        // click; for example, false becomes true on click, and previous is false.
        final boolean previous = !alarmTypes.get(position).isNeedAlarm();
        List<String> ids = collectEnabledAlarmIds(alarmTypes);
        // 没有开启项时提交一个空字符串
        if (ids.isEmpty()) {
            ids.add("");
        }
        Map<String, String> params = new HashMap<>();
        if (accountId != null && !accountId.isEmpty()) {
            params.put("accountId", accountId);
        }
        // Gson turns the list into a JSON array such as ["36","12"], sent as the raw request body;
        // accountId travels separately in params.
        String strAllArray = new Gson().toJson(ids);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(mediaType, strAllArray);
        ApiService.getInstance()
                .saveAlarmTypes(body, params)
                .compose(RxUtils.applyScheduler(this))
                .subscribe(new ApiObserver<MessageResult>(this, Boolean.FALSE) {

                    @Override
                    public void onFailure(String message) {
                        // On failure the model flag is restored to its prior state; the switch is
                        // left as it is.
                        restoreAlarm(position, previous);
                        Logger.log("saveAlarmSetting ==>" + message);
                    }

                    @Override
                    public void onSuccess(MessageResult bean) {
                        if (bean == null) return;
                        MessageResult.ResultBean resultBean = bean.getResultBean();
                        // Only a result code of 0 counts as saved, and only then does the switch
                        // visually toggle.
                        if (resultBean != null && resultBean.getCode() == 0) {
                            switchButton.toggle();
                            if (saveLocally) {
                                // Types 37 and 38 follow whether 36 is in the enabled list after
                                // this change, whichever row was clicked.
                                if (ids.contains("36")) {
                                    AppConfig.getInstance().put("LongAlarm37", true);
                                    AppConfig.getInstance().put("LongAlarm38", true);
                                } else {
                                    AppConfig.getInstance().put("LongAlarm37", false);
                                    AppConfig.getInstance().put("LongAlarm38", false);
                                }
                            }
                        } else {
                            restoreAlarm(position, previous);
                            // If resultBean is null, the toast shows an empty string.
                            LongAlarmToneSettingActivity.this.showToast(resultBean != null ? resultBean.getResult() : "");
                        }
                    }
                });
    }

    /**
     * Puts the model flag back to its value before the click and, for the logged-in account,
     * rewrites its AppConfig entry; the switch view is not changed.
     */
    private void restoreAlarm(int position, boolean previous) {
        AlarmType alarmType = alarmTypes.get(position);
        alarmType.setNeedAlarm(previous);
        if (saveLocally) {
            AppConfig.getInstance().put("LongAlarm" + alarmType.getAlarmTypeId(), previous);
        }
    }
}
