/*
 * Lets the user view and change the alarm ringtones for one account: a default sound plus one
 * sound per alarm type. Setup builds the toolbar, the per-type list and a shared picker of four
 * fixed ringtones. It then calls loadAlarmTypes, which fills alarmSettings and chains into
 * loadAlarmSoundSettings; that call copies the server's alarmId-to-sound map into each row and
 * marks the default. Both save paths post the whole state: the default sound plus
 * buildAlarmSoundMap over every row, with accountId as a header when one was passed in.
 * isOwnAccount decides whether fetched settings are cached for the signed-in user.
 */
package com.ww.track.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import common.ToastUtils2;
import app.widget.ToolbarController;

import butterknife.BindView;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ww.appcore.bean.AlarmSoundBean;
import com.ww.appcore.bean.AlarmTypeBean;
import com.ww.appcore.bean.MessageResult;
import com.ww.appcore.bean.Ringtone;
import com.ww.appcore.bean.RingtoneSettingBean;
import com.ww.databaselibrary.utils.CacheUtils;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.recycler.adapter.AppCommonAdapter;
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper;

import common.AppConfig;
import util.ImmersiveBarUtils;
import util.Logger;

import dialog.SelectionDialog;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import selection.SelectionItem;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import kotlin.Unit;

import account.AppUser;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SwitchVoiceActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;
    public AppCommonAdapter<RingtoneSettingBean> settingAdapter;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.defaultName)
    public TextView defaultName;
    @BindView(R.id.layout_default)
    public View layoutDefault;
    @BindView(R.id.layout_content)
    public View layout_content;
    @BindView(R.id.layout_empty)
    public View layout_empty;
    /**
     * Stored under "switch_ringtone" in AppConfig each time selectRingtone runs.
     */
    public int channelType = 0;

    /**
     * Sound file name of the account's default ringtone. It is set from the server in
     * selectRingtone and after a successful saveRingtoneSetting. saveSelectVoice sends it
     * unchanged as alarmSound, so per-type saves leave the default alone.
     */
    public String selectedSound;
    public String defaultText = "";
    /**
     * One row per alarm type, rebuilt by loadAlarmTypes and handed to the adapter. Each row's
     * selectVoice value is what buildAlarmSoundMap sends to the server.
     */
    public ArrayList<RingtoneSettingBean> alarmSettings = new ArrayList<>();
    /**
     * The four ringtone options, kept after the picker is built so findRingtoneNameBySound can
     * resolve row labels and each per-row picker can reuse them.
     */
    public ArrayList<SelectionItem<Ringtone>> ringtoneItems = new ArrayList<>();

    /**
     * Last fetched alarmId-to-sound-file map; refreshAlarmSettingsView copies its values into the
     * rows.
     */
    public HashMap<String, String> alarmSoundMap = new HashMap<>();
    public SelectionDialog<Ringtone> ringtonePicker;
    /**
     * Account whose settings are shown. It is null when the intent lacks the extra, and then it is
     * sent neither as a query parameter nor as a header.
     */
    public String accountId = "";
    public boolean isOwnAccount = true; // 标记是否是自己的设置

    @Override
    public void onSetupViews() {
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.color));
        if (getIntent() != null) {
            accountId = getIntent().getStringExtra("accountId");
            String userId = AppUser.getUserId();
            // isOwnAccount turns false whenever the extra differs from the signed-in user id,
            // including when the extra is missing but a user id exists.
            if (!TextUtils.equals(accountId, userId)) {
                isOwnAccount = false;
            }
        }
        final ToolbarController controller = new ToolbarController(this, mToolbar);
        controller.showLeftIcon(true);
        controller.setTitle(getResString(R.string.voice_setting));
        // Order matters: the adapter and the picker must exist before loadAlarmTypes, because its
        // callbacks call notifyDataSetChanged and ringtonePicker.selectItemNotify, and row labels
        // look up names in ringtoneItems.
        setupRecyclerView();
        initRingtonePicker();
        loadAlarmTypes();
    }

    public final void initRingtonePicker() {
        ringtonePicker = new SelectionDialog<>(mContext);

        // 构建数据
        ArrayList<SelectionItem<Ringtone>> items = buildRingtoneList();

        // 保存到成员变量
        ringtoneItems.clear();
        ringtoneItems.addAll(items);

        // 设置数据
        ringtonePicker.setData((List) items, (Function2) new Function2<SelectionItem<Ringtone>, Boolean, Unit>() {
            @Override
            public Unit invoke(SelectionItem<Ringtone> ringtoneSelectionItem, Boolean confirmed) {
                // A true flag saves the chosen file as the default and previews it. A false flag
                // only puts the item's name in the default label and sends nothing.
                if (confirmed) {
                    String soundFileName = ringtoneSelectionItem.getValue().getSoundFileName();
                    saveRingtoneSetting(soundFileName);
                    showRingtoneTip(soundFileName);
                } else {
                    defaultName.setText(ringtoneSelectionItem.getValue().getName());
                }
                return null;
            }
        });

        layoutDefault.setOnClickListener(this::onDefaultClicked);
    }

    private void onDefaultClicked(View view) {
        // Opens the picker with the current default preselected by its sound file name, which is
        // the key each SelectionItem was built with.
        ringtonePicker.showSearchDialog(getResString(R.string.voice_setting), selectedSound);
    }

    /**
     * 加载铃声设置
     */
    public void loadAlarmSoundSettings() {
        HashMap<String, String> map = new HashMap<>();
        if (accountId != null && !accountId.isEmpty()) {
            map.put("accountId", accountId);
        }

        showLoading();
        ApiService.getApi().getAlarmSound(map)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<AlarmSoundBean>(this, Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(AlarmSoundBean bean) {
                        hideLoading();
                        // Only the signed-in user's own settings with code 0 are cached under its
                        // user id; another account's settings are shown but not stored.
                        if (isOwnAccount && bean.getCode() == 0) {
                            CacheUtils.put(AppUser.getUserId(), "KEY_ALARM_VOICE_SETTING", bean);
                        }
                        // The map is cleared before copying, so ids missing from this response
                        // give null in the rows instead of keeping an older sound.
                        alarmSoundMap.clear();
                        HashMap<String, String> data = bean.getAlarmSoundMap();
                        if (data != null) {
                            alarmSoundMap.putAll(data);
                        }
                        refreshAlarmSettingsView();
                        selectRingtone(bean.getAlarmSound());
                    }
                });
    }

    public final void selectRingtone(String selectId) {
        // Records the default and asks the picker to mark the item whose key equals selectId, for
        // example "ringtone_2".
        AppConfig.getInstance().putInt("switch_ringtone", channelType);
        selectedSound = selectId;
        ringtonePicker.selectItemNotify(selectId, null);
    }


    /**
     * Builds four fixed options with ids 0 to 3 and files ringtone_1 to ringtone_4. Each
     * SelectionItem uses the file name as its key and the localized name as its label, so
     * selection and saving both work on file names.
     */
    public final ArrayList<SelectionItem<Ringtone>> buildRingtoneList() {
        ArrayList<Ringtone> ringtones = new ArrayList<>();
        ringtones.add(new Ringtone(0, getResString(R.string.voice_sound1), "ringtone_1"));
        ringtones.add(new Ringtone(1, getResString(R.string.voice_sound2), "ringtone_2"));
        ringtones.add(new Ringtone(2, getResString(R.string.voice_sound3), "ringtone_3"));
        ringtones.add(new Ringtone(3, getResString(R.string.voice_sound4), "ringtone_4"));
        ArrayList<SelectionItem<Ringtone>> items = new ArrayList<>();
        for (Ringtone ringtone : ringtones) {
            items.add(new SelectionItem<>(ringtone, ringtone.getSoundFileName(), ringtone.getName()));
        }
        return items;
    }

    public final HashMap<String, String> buildAlarmSoundMap() {
        HashMap<String, String> map = new HashMap<>();
        // Keys are alarm ids and values are each row's current sound. If two rows share an id, the
        // later one wins; rows never matched by refreshAlarmSettingsView carry null.
        for (RingtoneSettingBean bean : alarmSettings) {
            map.put(bean.getAlarmId(), bean.getSelectVoice());
        }
        return map;
    }

    /**
     * Linear search of the four options. It returns the display name for a file such as
     * "ringtone_3", or an empty string when nothing matches (including a null file name), so unset
     * rows show a blank label.
     */
    public final String findRingtoneNameBySound(String soundFileName) {
        for (SelectionItem<Ringtone> item : ringtoneItems) {
            Ringtone ringtone = item.getValue();
            if (ringtone != null && Objects.equals(ringtone.getSoundFileName(), soundFileName)) {
                return ringtone.getName();
            }
        }
        return "";
    }

    public final void setupRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        this.settingAdapter = RecyclerViewAdapterHelper.createAdapter(
                mContext,
                mRecyclerView,
                alarmSettings,
                R.layout.item_alarm_setting,
                new Function2<MineBaseViewHolder, RingtoneSettingBean, Unit>() {
                    @Override
                    public Unit invoke(MineBaseViewHolder holder, RingtoneSettingBean item) {
                        // Hides the divider on the last row: with three rows, positions 0 and 1
                        // show it and position 2 does not.
                        holder.setVisible(R.id.lineView, holder.getAbsoluteAdapterPosition() != (alarmSettings.size() - 1));
                        holder.setText(butterknife.R.id.title, item.getAlarmName());
                        holder.setText(R.id.defaultName, findRingtoneNameBySound(item.getSelectVoice()));
                        holder.addOnClickListener(R.id.arrow_right);
                        return null;
                    }
                },
                new Function4<View, Integer, RingtoneSettingBean, AppCommonAdapter<RingtoneSettingBean>, Unit>() {
                    @Override
                    public Unit invoke(View view, Integer position, RingtoneSettingBean item, AppCommonAdapter<RingtoneSettingBean> adapter) {
                        // Each click builds a fresh dialog over the shared ringtoneItems,
                        // preselected with this row's current sound.
                        SelectionDialog<Ringtone> picker = new SelectionDialog<Ringtone>(mContext);

                        picker.setData((List) ringtoneItems, (Function2) new Function2<SelectionItem<Ringtone>, Boolean, Unit>() {
                            @Override
                            public Unit invoke(SelectionItem<Ringtone> ringtoneSelectionItem, Boolean confirmed) {
                                Ringtone selected = ringtoneSelectionItem.getValue();
                                if (selected != null) {
                                    // The row is updated before saving because saveSelectVoice
                                    // builds alarmSoundMap from alarmSettings, so the request
                                    // already carries newSound. previousSound is kept so a failed
                                    // save can restore it.
                                    String previousSound = item.getSelectVoice();
                                    String newSound = selected.getSoundFileName();
                                    item.setSelectVoice(newSound);
                                    saveSelectVoice(item, previousSound, newSound);
                                    showRingtoneTip(newSound);
                                }
                                return null;
                            }
                        });
                        picker.showSearchDialog(getResString(R.string.voice_setting), item.getSelectVoice());
                        return null;
                    }
                }
        );
    }


    /**
     * 按铃声名称选出对应的资源
     */
    public final void showRingtoneTip(String soundType) {
        int rid;
        switch (soundType) {
            case "ringtone_1":
                rid = R.raw.ringtone_1;
                break;
            case "ringtone_2":
                rid = R.raw.ringtone_2;
                break;
            case "ringtone_3":
                rid = R.raw.ringtone_3;
                break;
            case "ringtone_4":
                rid = R.raw.ringtone_4;
                break;
            default:
                rid = R.raw.ringtone_1;
                break;
        }
        ToastUtils2.show(this, rid);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshAlarmSettingsView() {
        // With no alarm types, the empty layout is shown and the rows are neither touched nor
        // redrawn.
        if (alarmSettings.isEmpty()) {
            layout_content.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
            return;
        } else {
            layout_content.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        }

        // Each row takes its sound from alarmSoundMap by alarm id. An id absent from the map gives
        // null, which findRingtoneNameBySound renders as a blank name.
        for (RingtoneSettingBean alarmBean : alarmSettings) {
            String key = alarmBean.getAlarmId();
            String soundFileName = alarmSoundMap.get(key);
            alarmBean.setSelectVoice(soundFileName);
        }

        settingAdapter.notifyDataSetChanged();
    }

    public final void loadAlarmTypes() {
        showLoading();
        Map<String, String> map = new HashMap<>();
        // accountId is added as a query parameter only when it is non-empty.
        if (accountId != null && !accountId.isEmpty()) {
            map.put("accountId", accountId);
        }
        ApiService.getApi()
                .getAlarmTypes("/rest/app/company/alarmtypes", map)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<AlarmTypeBean>(this, Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        ToastUtils.showShort(msg);
                    }

                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onSuccess(AlarmTypeBean bean) {
                        if (bean != null) {
                            // The loader stays up on success only when types exist, because
                            // loadAlarmSoundSettings is chained and its callbacks hide it. Every
                            // other branch hides it here, and in those branches alarmSettings and
                            // the layouts stay as they were.
                            List<AlarmTypeBean.AlarmType> beanList = bean.getBeanList();
                            if (beanList != null && !beanList.isEmpty()) {
                                alarmSettings.clear();
                                for (AlarmTypeBean.AlarmType alarmType : beanList) {
                                    // Type ids become strings (for example 5 becomes "5") to match
                                    // the String keys that refreshAlarmSettingsView looks up in
                                    // alarmSoundMap.
                                    alarmSettings.add(new RingtoneSettingBean(alarmType.getAlarmTypeId() + "", alarmType.getName()));
                                }
                                loadAlarmSoundSettings();
                            } else {
                                hideLoading();
                            }
                        } else {
                            hideLoading();
                        }
                    }
                });
    }

    public final void saveRingtoneSetting(String soundType) {

        showLoading(); // 显示加载框

        // The body carries the new default plus the current sound of every row, so one save
        // rewrites the whole setting; channelId is a fixed literal.
        Map<String, Object> map = new HashMap<>();
        map.put("alarmSound", soundType);
        map.put("channelId", "fcm_default_channel");
        map.put("alarmSoundMap", buildAlarmSoundMap());
        Logger.log("----map-----" + new Gson().toJson(map));

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        Map<String, String> header = new HashMap<>();
        // Here accountId travels as a request header, not as a query parameter as in the two
        // loads.
        if (accountId != null && !accountId.isEmpty()) {
            header.put("accountId", accountId);
        }
        ApiService.getApi()
                .saveAlarmSound(body, header)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(this, Boolean.FALSE) {

                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        ToastUtils.showShort(msg);
                        Logger.log("saveAlarmSetting ==>" + msg);
                    }

                    @Override
                    public void onSuccess(MessageResult bean) {
                        hideLoading();
                        // Only a code 0 reply updates selectedSound and the picker's marked item;
                        // any other reply leaves both on the previous default.
                        if (bean != null && bean.getCode() == 0) {
                            selectedSound = soundType;
                            ringtonePicker.selectItem(soundType, true, null);
                        }

                    }
                });

    }

    /**
     * Posts the same payload as saveRingtoneSetting but keeps selectedSound as alarmSound, so only
     * the per-type map changes.
     */
    public final void saveSelectVoice(RingtoneSettingBean item, String previousSound, String newSound) {

        showLoading(); // 显示加载框

        Map<String, Object> map = new HashMap<>();
        map.put("alarmSound", selectedSound);
        map.put("channelId", "fcm_default_channel");
        map.put("alarmSoundMap", buildAlarmSoundMap());
        Logger.log("----map-----" + new Gson().toJson(map));

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        Map<String, String> header = new HashMap<>();
        if (accountId != null && !accountId.isEmpty()) {
            header.put("accountId", accountId);
        }
        ApiService.getApi()
                .saveAlarmSound(body, header)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(this, Boolean.FALSE) {

                    @Override
                    public void onSuccess(MessageResult bean) {
                        hideLoading();
                        // A reply without code 0, or a failed call, puts previousSound back on the
                        // row. The list is redrawn either way so its label matches the stored
                        // value.
                        if (bean != null && bean.getCode() == 0) {
                            item.setSelectVoice(newSound);
                        } else {
                            item.setSelectVoice(previousSound);
                        }
                        settingAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        item.setSelectVoice(previousSound);
                        ToastUtils.showShort(msg);
                        settingAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_switch_voice_setting;
    }
}
