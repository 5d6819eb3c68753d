package com.ww.track.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.AlarmTypeBean;
import com.ww.track.widget.AlarmFilterDialog;

import java.util.HashMap;
import java.util.Map;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import common.AppConfig;

/**
 * The alarm-type filter of a page (the statistics page passes 1002): loads the account's alarm
 * types, shows them in an AlarmFilterDialog with the page's current choice marked, keeps a new
 * choice in AppConfig ("alarm_filter_" + the page's code; "" = all types) and tells the page,
 * which reloads with it (getSelectedAlarmId).
 */
public class AlarmFilterDialogHelper {

    /** Told the alarm type id now chosen ("" for all types). */
    public interface OnFilterChangedListener {
        void onFilterChanged(String alarmId);
    }

    static final String KEY_PREFIX = "alarm_filter_";

    private final Context context;
    private OnFilterChangedListener listener;

    public AlarmFilterDialogHelper(Context context) {
        this.context = context;
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    /** The alarm type id chosen on the page with that code ("" for all types). */
    public static String getSelectedAlarmId(int filterCode) {
        String id = AppConfig.getInstance().getString(KEY_PREFIX + filterCode);
        return id == null ? "" : id;
    }

    public void showDialog(int filterCode) {
        Map<String, String> params = new HashMap<>();
        ApiService.getInstance().getAlarmTypes("/rest/app/company/alarmtypes?lang=" + AgreementUtils.getLanguage(), params)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiObserver<AlarmTypeBean>(context, Boolean.TRUE) {
                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }

                    @Override
                    public void onSuccess(AlarmTypeBean bean) {
                        String current = getSelectedAlarmId(filterCode);
                        AlarmFilterDialog dialog = new AlarmFilterDialog(context);
                        dialog.setAlarmTypes(bean != null ? bean.getBeanList() : null, current);
                        dialog.setOnAlarmTypePickedListener(alarmTypeId -> {
                            if (TextUtils.equals(alarmTypeId, current)) {
                                return;
                            }
                            AppConfig.getInstance().put(KEY_PREFIX + filterCode, alarmTypeId);
                            if (listener != null) {
                                listener.onFilterChanged(alarmTypeId);
                            }
                        });
                        dialog.show();
                    }
                });
    }
}
