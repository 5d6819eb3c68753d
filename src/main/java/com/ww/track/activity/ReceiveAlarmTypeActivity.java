/*
 * Lists the alarm types of an account, each with a switch that turns receiving that alarm on or
 * off. initView reads the accountId extra, sets up the list, then loadAlarmTypes fetches the types
 * into the shared alarmTypes list. When a switch is tapped, the model entry is flipped first, then
 * saveAlarmSetting posts every enabled type id. The switch is toggled only when the server answers
 * with code 0, and otherwise the model entry is flipped back.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.ImmersiveBarUtils;
import util.Logger;

import butterknife.BindView;

import com.google.gson.Gson;
import com.ww.appcore.bean.AlarmTypeBean;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.SwitchButton;

import app.widget.ToolbarController;

import holder.ViewHolder;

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

public class ReceiveAlarmTypeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.common_rv)
    public RecyclerView mCommonRv;
    public List<AlarmTypeBean.AlarmType> alarmTypes = new ArrayList<>();
    /**
     * Stays empty or null when no id is passed, and the requests then leave out the accountId
     * parameter.
     */
    public String accountId = "";
    /**
     * Becomes false when the passed accountId differs from the logged-in user's id, for example
     * when it is null.
     */
    public boolean isOwnAccount = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_rv;
    }

    @Override
    public void initView() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.bg_active));
        if (getIntent() != null) {
            accountId = getIntent().getStringExtra("accountId");
            String userAccountId = AppUser.getAccountId();
            if (!TextUtils.equals(accountId, userAccountId)) {
                isOwnAccount = false;
            }
        }
        ToolbarController mToolbarController = new ToolbarController(this, mToolbar);
        mToolbarController.showLeftIcon(true);
        mToolbarController.setTitle(getResString(R.string.set_alarm_type));

        // The adapter must exist before loading, because the success callback calls
        // notifyDataSetChanged on mCommonRv's adapter.
        initAlarmList();
        loadAlarmTypes();
    }

    public final void initAlarmList() {
        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares alarmTypes, so rows added by loadAlarmTypes show after
        // notifyDataSetChanged without passing a new list.
        mCommonRv.setAdapter(new SingleItemAdapter<AlarmTypeBean.AlarmType>(this, R.layout.item_config_device, alarmTypes) {

            @Override
            public void onHolderCreated(ViewHolder viewHolder, View view) {
                super.onHolderCreated(viewHolder, view);
            }

            @Override
            public void bindData(ViewHolder holder, AlarmTypeBean.AlarmType car, int position) {
                car.getAlarmTypeId();
                // Rows are not recycled. bindData only checks a switch or hides a divider and
                // never undoes either, so reused rows would carry those states over.
                holder.setIsRecyclable(false);
                holder.setText(R.id.title_tv, car.getName());
                holder.setTextColorRes(R.id.title_tv, R.color._333333);
                holder.setVisible(R.id.switch_btn, true);
                // Only the last row hides its divider line.
                if (position == alarmTypes.size() - 1) {
                    holder.setVisible(R.id.divide_line, false);
                }
                holder.setVisible(R.id.right_icon, false);
                SwitchButton btn = (SwitchButton) holder.getView(R.id.switch_btn);
                // A switch is set only when its type is enabled. Otherwise it keeps the unchecked
                // state it was created with.
                if (car.isNeedAlarm()) {
                    btn.setChecked(car.isNeedAlarm());
                }
                btn.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {

                    @Override
                    public void onBtnClick(SwitchButton view, boolean lastState) {
                        // lastState is the switch state before the tap, so the model gets the
                        // opposite value (false gives true). The switch itself stays unchanged
                        // until the server confirms.
                        alarmTypes.get(position).setNeedAlarm(!lastState);
                        saveAlarmSetting(position, view);
                    }
                });
            }
        });
    }

    public final void loadAlarmTypes() {
        showLoading();
        String language = AgreementUtils.getLanguage();
        // The language is sent in the path's query string, and accountId goes separately in the
        // parameter map.
        String path = "/rest/app/company/alarmtypes?lang=" + language;
        Map<String, String> parmMap = new HashMap<>();
        if (accountId != null && !accountId.isEmpty()) {
            parmMap.put("accountId", accountId);
        }
        ApiService.getApi().getAlarmTypes(path, parmMap)
                .compose(RxUtils.<AlarmTypeBean>applyTransformer(this))
                .subscribe(new ApiObserver<AlarmTypeBean>(this, false) {
                    @Override
                    public void onFailure(String errorMsg) {
                        hideLoading();
                        Logger.log("getAlarmTypes ==>" + errorMsg);
                        showMessage(errorMsg);
                    }

                    @Override
                    public void onSuccess(AlarmTypeBean bean) {
                        hideLoading();
                        if (bean != null) {
                            List<AlarmTypeBean.AlarmType> alarmTypeList = bean.getBeanList();
                            if (alarmTypeList != null && !alarmTypeList.isEmpty()) {
                                // Results are appended without clearing, and an empty or missing
                                // list leaves the screen unchanged.
                                alarmTypes.addAll(alarmTypeList);
                                mCommonRv.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    // 保存设置
    public final void saveAlarmSetting(int position, SwitchButton button) {
        // The whole set of enabled ids is sent each time, not just the changed one, so the request
        // body holds the full choice after the tap.
        List<String> alarmTypeIdList = getEnabledAlarmTypeIds(alarmTypes);
        // For example, enabled ids 3 and 7 are sent as ["3","7"], while none enabled is sent as
        // [""], so the request still goes out.
        if (alarmTypeIdList.isEmpty()) {
            // 都取消勾选了，也允许接口
            alarmTypeIdList.add("");
        }

        Map<String, String> paramsMap = new HashMap<>();
        if (accountId != null && !accountId.isEmpty()) {
            paramsMap.put("accountId", accountId);
        }

        Gson gson = new Gson();
        String json = gson.toJson(alarmTypeIdList);
        // The JSON array is sent as a raw body with a JSON UTF-8 content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);;
        ApiService.getApi().saveAlarmSetting(requestBody, paramsMap)
                .compose(RxUtils.<MessageResult>applyTransformer(this))
                .subscribe(new ApiObserver<MessageResult>(this, false) {
                    // The switch was never toggled for this request, so only the model entry is
                    // reset, to its previous state.
                    @Override
                    public void onFailure(String errorMsg) {
                        // 如果提交失败，则还原当前按钮状态
                        alarmTypes.get(position).setNeedAlarm(!alarmTypes.get(position).isNeedAlarm());
                        Logger.log("saveAlarmSetting ==>" + errorMsg);
                    }

                    @Override
                    public void onSuccess(MessageResult bean) {
                        if (bean != null) {
                            MessageResult.ResultBean resultBean = bean.getResultBean();
                            // Only result code 0 counts as success and toggles the switch to match
                            // the already-flipped model entry.
                            if (resultBean != null && resultBean.getCode() == 0) {
                                //设置成功才切换按钮
                                button.toggle();
                            } else {
                                // 如果提交失败，则还原当前按钮状态
                                alarmTypes.get(position).setNeedAlarm(!alarmTypes.get(position).isNeedAlarm());
                                // On a non-zero code the server's result text is shown, and the
                                // model entry has already been flipped back above.
                                if (resultBean != null) {
                                    showMessage(resultBean.getResult());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Collects the enabled alarm type ids in list order, made into strings with + "", for example
     * id 12 becomes "12".
     */
    public final List<String> getEnabledAlarmTypeIds(List<AlarmTypeBean.AlarmType> listData) {
        List<String> alarmTypeIds = new ArrayList<>();
        for (AlarmTypeBean.AlarmType alarmType : listData) {
            if (alarmType.isNeedAlarm()) {
                alarmTypeIds.add(alarmType.getAlarmTypeId() + "");
            }
        }
        return alarmTypeIds;
    }

}
