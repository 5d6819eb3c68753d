/*
 * Lets the user view and change alarm notification settings, either for the signed-in account or
 * for the account named by an accountId extra. initContent registers with EventBus and builds two
 * fixed RecyclerView lists: common switches, and the quiet-period start and end times. It then
 * fetches the current AlarmSettingBean, and refreshSettingViews copies it into the list items.
 * Switch taps and time picks edit alarmSetting in memory and call saveAlarmSetting, which posts
 * every field. Success records the sent state in confirmedSetting, and failure reloads the last
 * confirmed JSON so the views snap back. isOwnAccount decides whether local AppConfig values and
 * the cached sound setting are written.
 */
package com.ww.track.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.aspectj.lang.JoinPoint;

import common.AppConfig;
import util.ImmersiveBarUtils;
import util.Logger;
import common.ToastUtils2;

import butterknife.BindView;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.ww.appcore.bean.AlarmSettingBean;
import com.ww.appcore.bean.AlarmSoundBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.MessageResult;
import com.ww.appcore.bean.SettingBean;
import com.ww.databaselibrary.utils.UserDataCache;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.widget.SwitchButton;

import org.aspectj.runtime.reflect.Factory;

import holder.ViewHolder;

import app.widget.TimeFormatter;
import app.widget.ToolbarController;
import app.widget.UrlBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;

import app.permission.MethodTraceAspect;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import account.AppUser;

import wb.AlarmSoundHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import adapter.SingleItemAdapter;

/**
 * 通知设置
 */
public class AlarmSettingActivity extends BaseActivity implements com.jzxiang.pickerview.listener.OnDateSetListener {
    //切面织入的连接点
    public static JoinPoint.StaticPart onResumeJoinPoint = null;
    public static JoinPoint.StaticPart onDestroyJoinPoint = null;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.common_rv)
    public RecyclerView mCommonRv;
    @BindView(R.id.time_rv)
    public RecyclerView mTimeRv;
    //时间选择控件
    public TimePickerDialog timePickerDialog;
    //常用设置
    public List<SettingBean> commonSettings = new ArrayList<>();
    /**
     * Index 0 is the start row and index 1 the end row; convert, the row click and
     * refreshSettingViews all depend on that order.
     */
    public List<SettingBean> timeSettings = new ArrayList<>();
    //是否选中开始时间
    public boolean isStartTimeSelected = true;
    /**
     * Working copy of the server settings; null until the first load succeeds, and the switch
     * handler, onDateSet and saveAlarmSetting do nothing while it is null.
     */
    public AlarmSettingBean alarmSetting;
    //服务器最近确认的设置（JSON）
    private String confirmedSetting;
    //勿扰模式时间段
    @BindView(R.id.select_time_view)
    public LinearLayout selectTimeView;
    /**
     * Read from the accountId extra; when null or empty, requests omit the accountId parameter.
     */
    public String accountId = "";
    /**
     * Cleared when accountId differs from AppUser.getUserId(); while false, voice, vibrate and the
     * cached alarm sound in local storage are left untouched.
     */
    public boolean isOwnAccount = true;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static parts that onResume and onDestroy use to report each execution to
     * MethodTraceAspect.
     */
    public static void initJoinPoints() {
        Factory factory = new Factory("AlarmSettingActivity.java", AlarmSettingActivity.class);
        onResumeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.ww.track.activity.AlarmSettingActivity", "", "", "", "void"), 536);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.ww.track.activity.AlarmSettingActivity", "", "", "", "void"), 572);
    }

    @Override
    public void initContent() {
        // Paired with the unregister in onDestroy; needed so onEvent receives type 33 events and
        // refreshes the custom-ring row.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            accountId = getIntent().getStringExtra("accountId");
            String ownerUserId = AppUser.getUserId();
            // Any difference clears isOwnAccount, including a null on one side only; two nulls
            // compare equal under TextUtils.equals.
            if (!TextUtils.equals(accountId, ownerUserId)) {
                isOwnAccount = false;
            }
        }
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.colorBackground));
        ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.setBackEnabled(true);
        controller.setTitle(getResString(R.string.alarm_setting));
        // The lists and adapters must exist before loadAlarmSetting, because its success path
        // indexes into both lists and notifies their adapters.
        initSettingLists();
        loadAlarmSetting();
        initTimePicker();
    }


    /**
     * Called from every onResume. Only a code 0 reply for the signed-in user's own account is
     * cached under KEY_ALARM_VOICE_SETTING and applied through AlarmSoundHelper; errors are
     * ignored.
     */
    public void loadSoundSettings() {
        HashMap<String, String> map = new HashMap<>();
        if (accountId != null && !accountId.isEmpty()) {
            map.put("accountId", accountId);
        }
        ApiService.getInstance().getAlarmSound(map)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<AlarmSoundBean>(this, Boolean.FALSE) {
                    @Override
                    public void onError(String errorMsg) {

                    }

                    @Override
                    public void onSuccess(AlarmSoundBean stringMessageResult) {
                        if (isOwnAccount && stringMessageResult.getCode() == 0) {
                            UserDataCache.save(AppUser.getUserId(), "KEY_ALARM_VOICE_SETTING",
                                    stringMessageResult);
                            AlarmSoundHelper.updateAlarmSound(stringMessageResult);
                        }
                    }
                });
    }

    /**
     * Maps the stored switch_ringtone value to a label: 1 gives the report sound, 2 the long alarm
     * sound, 3 the short push sound, and any other value the default ring. onEvent uses it for the
     * custom-ring row.
     */
    public final String getRingtoneName() {
        int switch_ringtone = AppConfig.getInstance().getInt("switch_ringtone");
        switch (switch_ringtone) {
            case 1:
                return getResString(R.string.alarm_sound_report);
            case 2:
                return getResString(R.string.long_alarm_sound);
            case 3:
                return getResString(R.string.push_short_alarm_sound);
            default:
                return getResString(R.string.default_alarm_ring);
        }
    }

    /**
     * Row order is fixed and is used by index elsewhere: 0 receive alarms, 1 ring, 2 shake, 3
     * custom ring, 4 alarm type, 5 all-day, 6 long tone. Rows 0, 1, 2 and 5 are built with true
     * and match the switch handler's cases, while 3, 4 and 6 are built with false and match the
     * click targets.
     */
    public final void initSettingLists() {
        //常用提醒列表，开始
        commonSettings.add(new SettingBean("receive_message", getResString(R.string.alarm_need),
                "",
                true));
        commonSettings.add(new SettingBean("sound", getResString(R.string.ring), "", true));
        commonSettings.add(new SettingBean("shake", getResString(R.string.shake), "", true));
        commonSettings.add(new SettingBean("warning_tone", getResString(R.string.custom_ring), "", false));
        commonSettings.add(new SettingBean("alarm_type",getResString(R.string.alert_type_common_text), "", false));
        commonSettings.add(new SettingBean("remind_all", getResString(R.string.allDayAlert), "", true));
        commonSettings.add(new SettingBean("long_tone",getResString(R.string.long_tone), "", false));
        mCommonRv.setLayoutManager(new LinearLayoutManager(this));
        mCommonRv.setAdapter(new SingleItemAdapter<SettingBean>(this, R.layout.item_alarm_setting_layout,
                commonSettings) {
            @Override
            public void onViewHolderCreated(ViewHolder holder, View viewType) {
                super.onViewHolderCreated(holder, viewType);
            }

            @Override
            public void convert(ViewHolder holder, final SettingBean entity,
                             final int position) {
                holder.setText(R.id.name_tv, entity.title);
                if (!TextUtils.isEmpty(entity.content)) {
                    holder.setVisible(R.id.content_tv, true);
                    holder.setText(R.id.content_tv, entity.content);
                } else {
                    holder.setVisible(R.id.content_tv, false);
                }
                // Switch rows hide the arrow icon and arrow rows hide the switch; the switch view
                // is still bound below for every row.
                if(entity.isSwitchBtn) {
                    holder.setVisible(R.id.switch_button, true);
                    holder.setVisible(R.id.right_icon, false);
                }else{
                    holder.setVisible(R.id.switch_button, false);
                    holder.setVisible(R.id.right_icon, true);
                }
                // Only rows 3, 4 and 6 open another screen, each passing the same accountId so the
                // sub-screen acts on the same account; taps on other rows' bodies do nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("accountId", accountId);
                        if (position == 3) { //Switch_Voice
                            openActivity(SwitchVoiceActivity.class,false,bundle);
                        } else if (position == 4) {
                            openActivity(ReceiveAlarmTypeActivity.class,false,bundle);
                        }else if(position == 6){
                            openActivity(LongAlarmToneSettingActivity.class, false, bundle);
                        }
                    }
                });
                // Hides the divider under the last row, which with seven rows is position 6.
                if (position == commonSettings.size() - 1) {
                    holder.setVisible(R.id.divider_view, false);
                } else {
                    holder.setVisible(R.id.divider_view, true);
                }
                final SwitchButton switchButton = holder.getView(R.id.switch_button);
                // isOpen is reapplied on every bind, so notifyDataSetChanged after a rollback
                // redraws the switches in the confirmed state.
                switchButton.setChecked(entity.isOpen);
                switchButton.setBtnOnClickListener(new SwitchButton.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(SwitchButton view, boolean isChecked) {
                        if (alarmSetting == null) {
                            return;
                        }
                        // isChecked is treated as the state before the tap and the inverse is
                        // requested; the button itself is flipped by saveAlarmSetting only after
                        // the server accepts. Example: tapping a lit ring switch gives isChecked
                        // true and isOpen false, so ring is turned off and voice is stored as 0.
                        boolean isOpen = !isChecked;
                        switch (position) {
                            case 0:      //接收报警
                                alarmSetting.setReceiveMessage(isOpen);
                                break;
                            case 1: //开启提示铃声
                                if (isOwnAccount) {
                                    // voice and vibrate use -1 for on and 0 for off, the same
                                    // encoding refreshSettingViews writes.
                                    int voiceState = isOpen ? -1 : 0;
                                    AppConfig.getInstance().putInt("voice", voiceState);
                                }
                                alarmSetting.setRing(isOpen);
                                break;
                            case 2:  //开启震动提醒
                                if (isOwnAccount) {
                                    int vibrate = isOpen ? -1 : 0;
                                    AppConfig.getInstance().putInt("vibrate", vibrate);
                                }
                                alarmSetting.setShake(isOpen);
                                break;
                            case 5:    //全天候提醒
                                alarmSetting.setFullDay(isOpen);
                                // All-day alerting hides the quiet-period time rows; turning it
                                // off shows them again.
                                if (isOpen) {
                                    selectTimeView.setVisibility(View.GONE);
                                } else {
                                    selectTimeView.setVisibility(View.VISIBLE);
                                }
                                break;

                        }
                        // Sends the whole edited model, then flips this switch on success or
                        // restores the confirmed model on failure.
                        saveAlarmSetting(view);
                    }
                });
            }
        });
        //勿扰模式时间段
        timeSettings.add(new SettingBean("start_time", getResString(R.string.start_time), "08:00", false));
        timeSettings.add(new SettingBean("end_time", getResString(R.string.end_time), "22:00", false));

        mTimeRv.setLayoutManager(new LinearLayoutManager(this));
        mTimeRv.setAdapter(new SingleItemAdapter<SettingBean>(this, R.layout
                .item_alarm_setting_layout, timeSettings) {
            @Override
            public void onViewHolderCreated(ViewHolder holder, View viewType) {
                super.onViewHolderCreated(holder, viewType);
            }

            @Override
            public void convert(final ViewHolder holder, SettingBean entity, final int position) {
                holder.setText(R.id.name_tv, entity.title);
                if (!TextUtils.isEmpty(entity.content)) {
                    holder.setVisible(R.id.content_tv, true);
                    // The shown text comes from alarmSetting, not entity.content; content only
                    // decides visibility, and "--" is shown until the first load.
                    if (position == 0) {
                        holder.setText(R.id.content_tv, alarmSetting != null ? alarmSetting.getStartTime() : "--");
                    } else {
                        holder.setText(R.id.content_tv, alarmSetting != null ? alarmSetting.getEndTime() : "--");
                    }
                } else {
                    holder.setVisible(R.id.content_tv, false);
                }
                if (position == timeSettings.size() - 1) {
                    holder.setVisible(R.id.divider_view, false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records which row opened the shared dialog, so onDateSet knows whether
                        // the picked time is the start or the end.
                        if (position == 0) {
                            isStartTimeSelected = true;
                        } else {
                            isStartTimeSelected = false;
                        }
                        timePickerDialog.show(getSupportFragmentManager(), "start");
                    }
                });

            }
        });
    }

    // 初始化 时间选择器
    public final void initTimePicker() {
        // A single hours-and-minutes picker serves both time rows; this activity is its
        // OnDateSetListener, so every choice arrives in onDateSet.
        timePickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getResString(R.string.cancel))
                .setSureStringId(getResString(R.string.confirm))
                //时间选择器标题
                .setTitleStringId(getResString(R.string.alarm_time_picker_title))
                .setCyclic(false)
                .setThemeColor(getResources().getColor(R.color.c6))
                .setType(com.jzxiang.pickerview.data.Type.HOURS_MINS)
                .setHourText(getResources().getString(R.string.alarm_hour))
                .setMinuteText(getResources().getString(R.string.alarm_minute))

                .setWheelItemTextNormalColor(getResColor(R.color.white))
                .setWheelItemTextSelectorColor(getResColor(R.color.textColorPrimary))
                .setWheelItemTextSize(14)
                .build();
    }

    /**
     * Shows loading and requests the settings, scoped by accountId when present. A non-null reply
     * becomes both the working copy and the confirmed JSON snapshot before the views refresh. An
     * error only logs, which leaves alarmSetting null.
     */
    public void loadAlarmSetting() {
        HashMap<String, String> map = new HashMap<>();
        if (accountId != null && !accountId.isEmpty()) {
            map.put("accountId", accountId);
        }
        showLoading();
        //获取通知设置
        ApiService.getInstance().getAlarmSetting(map)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<AlarmSettingBean>(this, Boolean.FALSE) {
                    @Override
                    public void onError(String errorMsg) {
                        hideLoading();
                        Logger.debug("getAlarmSetting ==>" + errorMsg);
                    }

                    @Override
                    public void onSuccess(AlarmSettingBean alarmSettingBean) {
                        hideLoading();
                        if (alarmSettingBean != null) {
                            alarmSetting = alarmSettingBean;
                            confirmedSetting = new Gson().toJson(alarmSettingBean);
                            refreshSettingViews();
                        }
                    }
                });
    }

    /**
     * Copies the model into the list items by fixed index and refreshes the common list; it is
     * also the rollback path for restoreConfirmedSetting. For the signed-in user's own account it
     * mirrors ring and shake into AppConfig voice and vibrate.
     */
    public final void refreshSettingViews() {
        if (alarmSetting != null) {
            boolean isReceiveMessage = alarmSetting.isReceiveMessage();
            boolean isOpenRing = alarmSetting.isRing();
            boolean isOpenShake = alarmSetting.isShake();
            boolean isFullDay = alarmSetting.isFullDay();
            String startTime = alarmSetting.getStartTime();
            String endTime = alarmSetting.getEndTime();
            if (isOwnAccount) { //只保存自己的设置 比如默认声音
                AppConfig.getInstance().putInt("voice", isOpenRing ? -1 : 0);
                AppConfig.getInstance().putInt("vibrate", isOpenShake ? -1 : 0);
            }
            commonSettings.get(0).isOpen = isReceiveMessage;
            commonSettings.get(1).isOpen = isOpenRing;
            commonSettings.get(2).isOpen = isOpenShake;
            commonSettings.get(5).isOpen = isFullDay;
            mCommonRv.getAdapter().notifyDataSetChanged();
            // While all-day is on, the time list is hidden and its rows are not refreshed.
            if (isFullDay) {
                selectTimeView.setVisibility(View.GONE);
            } else {
                selectTimeView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(startTime)) {
                    timeSettings.get(0).content = startTime;
                }
                if (!TextUtils.isEmpty(endTime)) {
                    timeSettings.get(1).content = endTime;
                }
                mTimeRv.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Posts every field of alarmSetting as a JSON object, with accountId as a separate parameter.
     * sentSetting snapshots the model at send time, so the confirmed state is exactly what was
     * sent. switchButton is null when this is called from onDateSet.
     */
    public final void saveAlarmSetting(final SwitchButton switchButton) {
        if (alarmSetting != null) {
            Map<String, String> map = new HashMap();
            // Booleans and numbers are joined to an empty string, so the body carries "true",
            // "false" and decimal text as JSON strings.
            map.put("receiveMessage", "" + alarmSetting.isReceiveMessage());
            map.put("ring", "" + alarmSetting.isRing());
            map.put("shake", "" + alarmSetting.isShake());
            map.put("iconStayTime", "" + alarmSetting.getIconStayTime());
            map.put("fullScreen", "" + alarmSetting.isFullScreen());
            map.put("fullDay", "" + alarmSetting.isFullDay());
            map.put("startTime", alarmSetting.getStartTime());
            map.put("endTime", alarmSetting.getEndTime());
            map.put("startTimeSecond", "" + alarmSetting.getStartTimeSecond());
            map.put("endTimeSecond", "" + alarmSetting.getEndTimeSecond());
            map.put("startTimeSecond2", "" + alarmSetting.getStartTimeSecond2());
            map.put("endTimeSecond2", "" + alarmSetting.getEndTimeSecond2());
            Gson gson = new Gson();
            String jsonValue = gson.toJson(map);
            final String sentSetting = gson.toJson(alarmSetting);
            Logger.debug("----map-----" + jsonValue);

            HashMap<String, String> params = new HashMap<>();
            if (accountId != null && !accountId.isEmpty()) {
                params.put("accountId", accountId);
            }
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json;charset=UTF-8"),
                    gson.toJson(map));
            ApiService.getInstance().saveAlarmSetting(body, params)
                    .compose(RxUtils.applySchedulers(this))
                    .subscribe(new ApiObserver<MessageResult>(this, Boolean.FALSE) {
                        @Override
                        public void onError(String errorMsg) {
                            Logger.debug("saveAlarmSetting ==>" + errorMsg);
                            restoreConfirmedSetting();
                        }

                        @Override
                        public void onSuccess(MessageResult messageResult) {
                            if (messageResult != null) {
                                MessageResult.ResultBean resultBean = messageResult.getResultBean();
                                if (resultBean != null && resultBean.getCode() == 0) {
                                    // Only result code 0 counts as accepted; the confirmed
                                    // snapshot then advances and the tapped switch is flipped to
                                    // match the model.
                                    confirmedSetting = sentSetting;
                                    if (switchButton != null) {
                                        switchButton.toggle();
                                    }
                                    // The time rows read their text straight from alarmSetting, so
                                    // a newly picked time appears once this redraw runs after
                                    // acceptance.
                                    mTimeRv.getAdapter().notifyDataSetChanged();
                                }else if (resultBean != null) {
                                    // A non-zero code shows the server's message and rolls back.
                                    showToast(resultBean.getResult());
                                    restoreConfirmedSetting();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Rebuilds alarmSetting from the last accepted JSON, which discards every in-memory edit made
     * since then; nothing happens if no load or save has succeeded yet.
     */
    private void restoreConfirmedSetting() {
        if (confirmedSetting != null) {
            alarmSetting = new Gson().fromJson(confirmedSetting, AlarmSettingBean.class);
            refreshSettingViews();
        }
    }

    /**
     * Writes the two GMT+8 second ranges: start to end, then startTime2 to endTime2, with the
     * second range left at 0..0 when unused. Requires a non-null alarmSetting.
     */
    public final void setTimeSeconds(int startTime, int endTime, int startTime2, int endTime2) {
        alarmSetting.setStartTimeSecond(startTime);      //开始时间
        alarmSetting.setEndTimeSecond(endTime);
        alarmSetting.setStartTimeSecond2(startTime2);
        alarmSetting.setEndTimeSecond2(endTime2);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView,
                          long millseconds) {
        // A non-positive value, or settings that have not loaded, means the pick is ignored.
        if (millseconds > 0 && alarmSetting != null) {
            String time = TimeFormatter.format("HH:mm", millseconds);   //24小时
            // The code treats both values as seconds since midnight in the device's zone, as the 8
            // * 3600 offset arithmetic below requires; 08:00 is 28800.
            int tapTime = UrlBuilder.parseTimeToSeconds(time);
            String unTapTimeStr = isStartTimeSelected ? alarmSetting.getEndTime() :
                    alarmSetting.getStartTime();
            int unTapTime = UrlBuilder.parseTimeToSeconds(unTapTimeStr);
            Logger.debug("time=" + time + "tapTime:" + tapTime + "unTapTimeStr:" + unTapTimeStr + "-unTapTime:" + unTapTime);
            // Start must be strictly earlier than end on the local clock, so a period cannot wrap
            // past local midnight; with end at 22:00, a start of 22:00 or later is rejected with a
            // toast.
            if (isStartTimeSelected) {   //选择了开始时间
                if (unTapTime <= tapTime) {       //结束时间小或者相等的不处理
                    ToastUtils2.show(this, getResString(R.string.alarm_time_fail));
                    return;
                }
            } else {                     //选择了结束时间
                if (tapTime <= unTapTime) {
                    ToastUtils2.show(this, getResString(R.string.alarm_time_fail));
                    return;
                }
            }
            // The device zone's current offset in seconds, including any daylight saving now in
            // effect; UTC+9 gives 32400.
            int timezone = TimeZone.getDefault().getOffset(
                    System.currentTimeMillis()) / 1000;     //时区（秒）
            int GMT_8 = 8 * 60 * 60;
            // Adding the gap converts device seconds to GMT+8 seconds; the results can fall below
            // 0 or above one day and are wrapped below.
            int timeZoneGap = GMT_8 - timezone;     //时区差
            int localTapTime = tapTime + timeZoneGap;
            int localUntapTime = unTapTime + timeZoneGap;
            final int day = 3600 * 24;
            Logger.debug("isStartTime:" + isStartTimeSelected + "localTapTime=" + localTapTime + "timeZone=" + timezone + "timeZoneGap=" + timeZoneGap + "localUntapTime:" + localUntapTime);
            // Example: a device at UTC with start 20:00 (72000) and end 22:00 (79200) has a gap of
            // 28800, giving 100800 and 108000. The start wraps to 14400 and the end to 21600, a
            // single 04:00–06:00 range in GMT+8.
            if (localTapTime > day) {                 //超过一天
                localTapTime = localTapTime - day;
                if (isStartTimeSelected) {
                    //开始时间->结束时间
                    setTimeSeconds(localTapTime, localUntapTime - day, 0, 0);
                } else {
                    //结束时间-》开始时间
                    if (localUntapTime > day) {
                        setTimeSeconds(localUntapTime - day, localTapTime, 0, 0);
                    } else {
                        setTimeSeconds(localUntapTime, day, 0, localTapTime);
                    }
                }
            } else if (localTapTime < 0) {   //早于当天0点
                // Example: a device at UTC+9 with start 00:30 (1800) and end 08:00 (28800) has a
                // gap of -3600, giving -1800 and 25200. The start wraps to 84600, and because the
                // end stays positive the range splits into 84600..86400 and 0..25200.
                localTapTime = localTapTime + day;
                if (isStartTimeSelected) {
                    if (localUntapTime < 0) {
                        setTimeSeconds(localTapTime, localUntapTime + day, 0, 0);
                    } else {
                        setTimeSeconds(localTapTime, day, 0, localUntapTime);
                    }
                } else {
                    setTimeSeconds(localUntapTime + day, localTapTime, 0, 0);
                }
            } else {    //在当天范围内，跨天时分成两段
                // When both ends fall within the day, one range is kept; an end past midnight
                // splits into start..86400 plus 0..(end - 86400).
                if (isStartTimeSelected) {
                    if (localUntapTime > day) {
                        setTimeSeconds(localTapTime, day, 0, localUntapTime - day);
                    } else {
                        setTimeSeconds(localTapTime, localUntapTime, 0, 0);
                    }
                } else {
                    alarmSetting.setEndTimeSecond(localTapTime);
                    // A start that moved before midnight splits into 0..end plus (start +
                    // 86400)..86400.
                    if (localUntapTime < 0) {
                        setTimeSeconds(0, localTapTime, localUntapTime + day, day);
                    } else {
                        setTimeSeconds(localUntapTime, localTapTime, 0, 0);
                    }
                }
            }
            // The HH:mm label stored in the model stays in the device's zone, while the second
            // fields hold GMT+8 values.
            if (isStartTimeSelected) {
                alarmSetting.setStartTime(time);
            } else {
                alarmSetting.setEndTime(time);
            }
            //重新上传设置
            saveAlarmSetting(null);
        }
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        try {
            super.onResume();
            // Reloads the sound setting every time the screen returns to the foreground, for
            // example from a screen opened by rows 3, 4 or 6.
            loadSoundSettings();
        } finally {
            MethodTraceAspect.aspectOf().afterExecution(joinPoint);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_setting_layout;
    }

    @Override
    public void onDestroy() {
        JoinPoint joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this);
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        } finally {
            MethodTraceAspect.aspectOf().afterExecution(joinPoint);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event != null) {
            // Event type 33 refreshes only the custom-ring row, index 3, with the label from
            // getRingtoneName.
            if (event.getType() == 33) { //更新铃声设置
                if (mCommonRv != null && commonSettings != null) {
                    SettingBean e = commonSettings.get(3);
                    e.content = getRingtoneName();
                    mCommonRv.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }
}
