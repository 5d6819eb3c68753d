package com.ww.track.model;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.bean.GroupBean;
import com.ww.appcore.net.callback.OnHttpResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.ApiCallback;
import api.DeviceListApi;
import api.RxUtils;
import io.reactivex.Observable;
import status.ItemStatusHelper;
import status.ItemViewState;

/**
 * The server calls of the device list pages: a page of devices by status, the counts of the
 * status tabs, the groups, a group's devices, and search. Rows are the devices' fields by name,
 * as text, with "statusLabel" (the status as the list shows it) added. A failed call shows the
 * server's message and answers an empty list (counts: no answer).
 * <p>
 * Search keeps its last result: a search that only adds characters to the last keyword (for the
 * same account) is answered from it without a request, unless isNet asks for the server.
 */
public class VehicleListModel {

    private final Context context;
    private String lastKeyword;
    private int lastAccountId;
    private List<Map<String, String>> lastResult;
    /** The latest search's keyword: a reply to an older one comes too late and is dropped. */
    private String searchKeyword;

    public VehicleListModel(Context context) {
        this.context = context;
    }

    /** online: -1 all, 120 online, 10 offline; leaveDays (offline): 1, 7, 8 (more than 7), -1 any. */
    public void getVehicleList(int pageSize, int pageNo, int accountId, int online, int leaveDays,
                               OnHttpResultListener<List<Map<String, String>>> listener) {
        Map<String, String> params = account(accountId);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("online", String.valueOf(online));
        params.put("leaveDays", String.valueOf(leaveDays));
        rows(DeviceListApi.getInstance().getDeviceList(params), listener);
    }

    /** Every device of a group (or, with isAll, of every group). */
    public void getVehicleListIchapp(int groupId, OnHttpResultListener<List<Map<String, String>>> listener, boolean isAll) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", "");
        if (!isAll) {
            params.put("groupId", String.valueOf(groupId));
        }
        rows(DeviceListApi.getInstance().searchDeviceList(params), listener);
    }

    public void getGroupList(int accountId, OnHttpResultListener<List<GroupBean>> listener) {
        DeviceListApi.getInstance().getGroupList(account(accountId))
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<List<GroupBean>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<GroupBean>> bean) {
                        listener.onResult(ok(bean) && bean.getData() != null ? bean.getData() : new ArrayList<>());
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        fail(errorMsg);
                        listener.onResult(new ArrayList<>());
                    }
                });
    }

    public void getListCount(int accountId, OnHttpResultListener<DevListCount> listener) {
        DeviceListApi.getInstance().getDeviceCount(account(accountId))
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<DevListCount>>() {
                    @Override
                    public void onSuccess(BaseBean<DevListCount> bean) {
                        if (ok(bean) && bean.getData() != null) {
                            listener.onResult(bean.getData());
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        fail(errorMsg);
                    }
                });
    }

    public void getSearchList(String key, int accountId, boolean isNet, OnHttpResultListener<List<Map<String, String>>> listener) {
        String keyword = key == null ? "" : key.trim();
        searchKeyword = keyword;
        if (!isNet && lastResult != null && accountId == lastAccountId && lastKeyword != null
                && keyword.toLowerCase(Locale.ROOT).contains(lastKeyword.toLowerCase(Locale.ROOT))) {
            listener.onResult(filter(lastResult, keyword));
            return;
        }
        Map<String, String> params = account(accountId);
        params.put("keyword", keyword);
        DeviceListApi.getInstance().searchDeviceList(params)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<List<Map<String, String>>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<Map<String, String>>> bean) {
                        if (!keyword.equals(searchKeyword)) {
                            return;
                        }
                        if (!ok(bean)) {
                            listener.onResult(new ArrayList<>());
                            return;
                        }
                        List<Map<String, String>> list = label(bean.getData());
                        lastKeyword = keyword;
                        lastAccountId = accountId;
                        lastResult = list;
                        listener.onResult(new ArrayList<>(list));
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        fail(errorMsg);
                        listener.onResult(new ArrayList<>());
                    }
                });
    }

    /** Search of the grouped list: the same search. */
    public void getIchacheSearchList(String key, int accountId, boolean isNet, OnHttpResultListener<List<Map<String, String>>> listener) {
        getSearchList(key, accountId, isNet, listener);
    }

    /** The rows whose name, IMEI or plate contains keyword (any case). */
    public static List<Map<String, String>> filter(List<Map<String, String>> rows, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            if (contains(row.get("name"), k) || contains(row.get("imei"), k) || contains(row.get("licenseNumber"), k)) {
                out.add(row);
            }
        }
        return out;
    }

    private static boolean contains(String value, String keyword) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** Adds statusLabel, the status text the list shows, to each row. */
    public static List<Map<String, String>> label(List<Map<String, String>> rows) {
        List<Map<String, String>> out = new ArrayList<>();
        if (rows == null) {
            return out;
        }
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new HashMap<>(row);
            ItemViewState state = ItemStatusHelper.Companion.getViewState(copy, true);
            if (state != null && state.getText() != null) {
                copy.put("statusLabel", state.getText());
            }
            out.add(copy);
        }
        return out;
    }

    private void rows(Observable<BaseBean<List<Map<String, String>>>> call, OnHttpResultListener<List<Map<String, String>>> listener) {
        call.compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<List<Map<String, String>>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<Map<String, String>>> bean) {
                        listener.onResult(label(ok(bean) ? bean.getData() : null));
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        fail(errorMsg);
                        listener.onResult(new ArrayList<>());
                    }
                });
    }

    private static Map<String, String> account(int accountId) {
        Map<String, String> params = new HashMap<>();
        if (accountId > 0) {
            params.put("accountId", String.valueOf(accountId));
        }
        return params;
    }

    /** A reply with code 0; otherwise its message is shown. */
    static boolean ok(BaseBean<?> bean) {
        if (bean != null && bean.getCode() == 0) {
            return true;
        }
        String message = bean != null && bean.getResultBean() != null ? bean.getResultBean().getResult() : null;
        fail(message);
        return false;
    }

    static void fail(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }
}
