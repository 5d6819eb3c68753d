package com.ww.tracknew.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigyu.utilslibrary.MineBaseViewHolder;
import com.bigyu.utilslibrary.recycler.adapter.AppCommonMultiAdapter;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.RenewalInfoBean;
import com.ww.track.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AppUser;
import api.ApiCallback;
import api.DeviceListApi;
import api.RxUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import listitem.ListItem;
import vip.VipChecker;

/**
 * The server calls and the list adapter of the home device list pages (the tab pages, the
 * renewal list, the pickers). Rows are the devices' fields by code ("1" IMEI, "2" name, "3" status,
 * "4" device type, "5" needs paying, ...; see status.ItemStatusHelper) plus "expireTime". Each
 * page binds its rows itself; the helper gives the adapter the row layout of each row type
 * (setItemLayout) and routes taps to the page.
 */
public class HomePageDataProcessHelper {

    public static final int PAGE_SIZE = 20;

    public final Context context;
    private final SparseIntArray itemLayouts = new SparseIntArray();

    public HomePageDataProcessHelper(Context context) {
        this.context = context;
    }

    /** The row layout of a row type. */
    public void setItemLayout(int type, int layoutId) {
        itemLayouts.put(type, layoutId);
    }

    // ---- lists ----

    /**
     * A page of the list with the filters (accountId, online, leaveDays, content); the callback
     * gets the rows (empty on failure), the total, whether it succeeded and the message. The
     * reply also tells the account's VIP state, which is kept (VipChecker).
     */
    public void loadHomeList(Map<String, String> filters, int pageNo,
                             Function4<? super List<HashMap<String, String>>, ? super Integer, ? super Boolean, ? super String, Unit> callback) {
        Map<String, String> params = new HashMap<>(filters);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        DeviceListApi.getInstance().getHomeDeviceList(params)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<DeviceListApi.HomePage>>() {
                    @Override
                    public void onSuccess(BaseBean<DeviceListApi.HomePage> bean) {
                        DeviceListApi.HomePage page = bean.getData();
                        if (bean.getCode() != 0 || page == null) {
                            callback.invoke(new ArrayList<>(), 0, false, message(bean));
                            return;
                        }
                        VipChecker.update(page.vip, page.vipEndTime);
                        callback.invoke(page.records != null ? page.records : new ArrayList<>(), page.total, true, "");
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        callback.invoke(new ArrayList<>(), 0, false, errorMsg);
                    }
                });
    }

    /** The IMEIs of every row the filters list (for "select all"): (ids, ok, message). */
    public void loadDeviceList(Map<String, String> filters, Function3<? super List<String>, ? super Boolean, ? super String, ?> callback) {
        DeviceListApi.getInstance().getHomeDeviceImeis(filters)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<List<String>>>() {
                    @Override
                    public void onSuccess(BaseBean<List<String>> bean) {
                        boolean ok = bean.getCode() == 0 && bean.getData() != null;
                        callback.invoke(ok ? bean.getData() : new ArrayList<>(), ok, message(bean));
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        callback.invoke(new ArrayList<>(), false, errorMsg);
                    }
                });
    }

    /** The same query, as the renewal list names it. */
    public void loadSelectedImeis(Map<String, String> filters, Function3<? super List<String>, ? super Boolean, ? super String, ?> callback) {
        loadDeviceList(filters, callback);
    }

    // ---- renewal ----

    /** The account's renewal contact: (ok, message, contact or null). */
    public void loadRenewalInfo(Function3<? super Boolean, ? super String, ? super RenewalInfoBean, ?> callback) {
        DeviceListApi.getInstance().getRenewalInfo(AppUser.getAccountId())
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<RenewalInfoBean>>() {
                    @Override
                    public void onSuccess(BaseBean<RenewalInfoBean> bean) {
                        boolean ok = bean.getCode() == 0 && bean.getData() != null;
                        callback.invoke(ok, message(bean), ok ? bean.getData() : null);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        callback.invoke(false, errorMsg, null);
                    }
                });
    }

    public void fetchRenewalInfo(Function3<? super Boolean, ? super String, ? super RenewalInfoBean, ?> callback) {
        loadRenewalInfo(callback);
    }

    /**
     * Asks the service provider to renew the device. The callback gets (ok, whether to tell the
     * user, whether as a dialog rather than a toast, the message): the server's refusal comes as
     * a dialog, a failed call as a toast.
     */
    public void operateDevice(String imei, Function4<? super Boolean, ? super Boolean, ? super Boolean, ? super String, ?> callback) {
        DeviceListApi.getInstance().applyRenewal(imei)
                .compose(RxUtils.applySchedulers(context))
                .subscribe(new ApiCallback<BaseBean<String>>() {
                    @Override
                    public void onSuccess(BaseBean<String> bean) {
                        boolean ok = bean.getCode() == 0;
                        callback.invoke(ok, !ok, true, message(bean));
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        callback.invoke(false, true, false, errorMsg);
                    }
                });
    }

    public void submitDeviceAction(String imei, Function4<? super Boolean, ? super Boolean, ? super Boolean, ? super String, ?> callback) {
        operateDevice(imei, callback);
    }

    // ---- rows ----

    /**
     * The service state of a row as (colour, text): needs paying or ended in red ("Expired"), else
     * the days left in green; no end time, no text.
     */
    public Pair<Integer, String> getStatusPair(Map<String, String> record) {
        int green = context.getResources().getColor(R.color.green);
        int red = context.getResources().getColor(R.color.red);
        if (TextUtils.equals(value(record, "5", "isNeedPay"), "1")) {
            return new Pair<>(red, context.getString(R.string.online_state_expire));
        }
        long end;
        try {
            end = Long.parseLong(value(record, "expireTime", "expireTime"));
        } catch (NumberFormatException e) {
            end = 0;
        }
        if (end == 0) {
            return new Pair<>(green, "");
        }
        long left = end - System.currentTimeMillis();
        if (left <= 0) {
            return new Pair<>(red, context.getString(R.string.online_state_expire));
        }
        long day = 24L * 60 * 60 * 1000;
        return new Pair<>(green, String.format(context.getString(R.string.remain_xx_days), (left + day - 1) / day));
    }

    private static String value(Map<String, String> record, String code, String name) {
        if (record == null) {
            return "";
        }
        String v = record.get(code);
        if (v == null) {
            v = record.get(name);
        }
        return v == null ? "" : v;
    }

    /**
     * The list's adapter over data, set on recyclerView: each row is bound by convert (holder,
     * row, row type); a long press goes to longClick (true: handled); a tap on the row or on a
     * child view it registered goes to click (the view, the row, its position).
     */
    public AppCommonMultiAdapter<ListItem<HashMap<String, String>>> createAdapter(
            RecyclerView recyclerView,
            List<ListItem<HashMap<String, String>>> data,
            Function3<? super MineBaseViewHolder, ? super ListItem<HashMap<String, String>>, ? super Integer, ?> convert,
            Function3<? super View, ? super ListItem<HashMap<String, String>>, ? super Integer, Boolean> longClick,
            Function3<? super View, ? super ListItem<HashMap<String, String>>, ? super Integer, ?> click) {
        AppCommonMultiAdapter<ListItem<HashMap<String, String>>> adapter =
                new AppCommonMultiAdapter<ListItem<HashMap<String, String>>>(context, data) {
                    @Override
                    public void initItemTypes() {
                        for (int i = 0; i < itemLayouts.size(); i++) {
                            addItemType(itemLayouts.keyAt(i), itemLayouts.valueAt(i));
                        }
                    }

                    @Override
                    protected void convert(@NonNull MineBaseViewHolder holder, ListItem<HashMap<String, String>> item) {
                        if (convert != null) {
                            convert.invoke(holder, item, item.getItemType());
                        }
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> {
            if (click != null && position < data.size()) {
                click.invoke(view, data.get(position), position);
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (click != null && position < data.size()) {
                click.invoke(view, data.get(position), position);
            }
        });
        adapter.setOnItemLongClickListener((a, view, position) ->
                longClick != null && position < data.size() && Boolean.TRUE.equals(longClick.invoke(view, data.get(position), position)));
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    private static String message(BaseBean<?> bean) {
        return bean != null && bean.getResultBean() != null && bean.getResultBean().getResult() != null
                ? bean.getResultBean().getResult() : "";
    }
}
