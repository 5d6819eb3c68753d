package com.ww.track.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.AlarmTypeBean;
import com.ww.track.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import common.AppConfig;

/**
 * The alarm-type filter of the statistics page: loads the account's alarm types, lets the user
 * tick the ones to count, keeps the choice (KEY_FILTER: the ticked type ids joined by commas; none
 * stored means all types) and tells the listener. The choice is the login's: logging out clears it.
 */
public class AlarmFilterDialogHelper {

    /** The alarm types asked for when no choice is stored: all of them. */
    public static final String KEY_FILTER = "alarm_filter_cache";
    /** The account's alarm types (the call the alarm push settings use too). */
    public static final String ALARM_TYPES_PATH = "/rest/app/company/alarmtypes";

    public interface OnFilterChangedListener {
        /** The ticked type ids joined by commas ("" for all). */
        void onFilterChanged(String alarmId);
    }

    private final Context context;
    private OnFilterChangedListener listener;
    private AlertDialog dialog;
    /** The code of the screen that opened the dialog (1002: the statistics page). */
    private int requestCode;

    public AlarmFilterDialogHelper(Context context) {
        this.context = context;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** The stored choice ("" for all types). */
    public static String getSavedFilter() {
        return AppConfig.getInstance().getString(KEY_FILTER);
    }

    /** Loads the alarm types and shows them to tick. */
    public void showDialog(int requestCode) {
        this.requestCode = requestCode;
        Map<String, String> map = new HashMap<>();
        map.put("lang", AgreementUtils.getLanguage());
        ApiService.getApi().getAlarmTypes(ALARM_TYPES_PATH, map)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiObserver<AlarmTypeBean>(context, true) {
                    @Override
                    public void onSuccess(AlarmTypeBean bean) {
                        if (bean == null || bean.getBeanList() == null || bean.getBeanList().isEmpty()) {
                            ToastUtils.showShort(context.getString(R.string.list_empty));
                            return;
                        }
                        show(bean.getBeanList());
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    private void show(List<AlarmTypeBean.AlarmType> types) {
        List<String> saved = Arrays.asList(TextUtils.split(getSavedFilter(), ","));
        final String[] names = new String[types.size()];
        final String[] ids = new String[types.size()];
        final boolean[] checked = new boolean[types.size()];
        for (int i = 0; i < types.size(); i++) {
            names[i] = types.get(i).getName();
            ids[i] = String.valueOf(types.get(i).getAlarmTypeId());
            checked[i] = saved.isEmpty() || saved.contains(ids[i]);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.alarm_filter_title)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (d, which) -> save(ids, checked))
                .create();
        dialog.show();
    }

    private void save(String[] ids, boolean[] checked) {
        List<String> chosen = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            if (checked[i]) {
                chosen.add(ids[i]);
            }
        }
        if (chosen.isEmpty()) {
            ToastUtils.showShort(context.getString(R.string.alarm_filter_none));
            return;
        }
        // All ticked is the same as no filter.
        String filter = chosen.size() == ids.length ? "" : TextUtils.join(",", chosen);
        if (filter.isEmpty()) {
            AppConfig.getInstance().remove(KEY_FILTER);
        } else {
            AppConfig.getInstance().put(KEY_FILTER, filter);
        }
        if (listener != null) {
            listener.onFilterChanged(filter);
        }
    }
}
