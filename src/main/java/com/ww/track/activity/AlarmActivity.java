/*
 * Shows a device's alarm messages in a paged list with pull-to-refresh and load-more. The device's
 * imei and display name arrive as a sticky EventBus event of type 25, which is delivered during
 * registration in initViews, before the title is set and the first page is requested. Each page
 * request either replaces the list (page 1) or appends to it. Tapping an alarm that has a location
 * posts a sticky type 24 event with its details and opens the alarm detail screen. currentPage and
 * isLoadingMore are shared between the scroll callbacks and the request callbacks.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ww.appcore.bean.AlarmInfo;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.adapter.AlarmMsgAdapter;
import com.ww.track.base.BaseActivity;
import com.ww.track.utils.AgreementUtils;

import util.ImmersiveBarUtils;
import util.Logger;

import app.widget.ToolbarController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.lfrecyclerview.OnItemClickListener;

import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * Description 告警信息界面
 */
public class AlarmActivity extends BaseActivity implements LFRecyclerView.LFRecyclerViewListener, OnItemClickListener, LFRecyclerView.LFRecyclerViewScrollChange {
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    public LFRecyclerView mRecyclerView;

    public AlarmMsgAdapter adapter;

    public ToolbarController toolbarHelper;

    public String imei = "";
    public String gpsDevName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    public void initViews() {
        // Registering must come first: a pending sticky type 25 event is handed to onEvent during
        // this call, filling imei and gpsDevName before the title and the first request use them.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        ImmersiveBarUtils.setStatusBarColor(this, getResColor(R.color.bg_color));
        toolbarHelper = new ToolbarController(this, mToolbar);
        toolbarHelper.setBackVisible(true);
        toolbarHelper.setTitle(gpsDevName);
        setupRecyclerView();
    }

    /**
     * 初始化列表
     */
    public final void setupRecyclerView() {
        // Refresh and load-more both start enabled; load-more is switched off later when a page
        // comes back short.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.hideTimeView();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setLFRecyclerViewListener(this);
        mRecyclerView.setScrollChangeListener(this);

        //设置Item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //设置Adapter
        adapter = new AlarmMsgAdapter(alarmList, true);
        mRecyclerView.setAdapter(adapter);

        // The first request uses currentPage 1 and the imei from the sticky event, or the empty
        // default if no such event arrived.
        loadAlarms();
    }


    /**
     * Page numbers start at 1. isLoadingMore tells the error path whether currentPage was
     * incremented for the failed request.
     */
    public int currentPage = 1;
    public int pageSize = 20;
    public boolean isLoadingMore = true;

    //发送请求获取数据
    public List<AlarmInfo> alarmList = new ArrayList<>();

    public final void loadAlarms() {
        showProgress();

        // Every parameter value is a string; with the defaults the request asks for currentPage 1
        // and pageSize 20.
        Map map = new HashMap<>();
        map.put("imei", imei);
        map.put("typeIdsStr", "");
        map.put("needCount", "true");
        map.put("needAddress", "1");
        map.put("currentPage", "" + currentPage);
        map.put("pageSize", "" + pageSize);

        map.put("lang", AgreementUtils.getLanguage());

        // The map is serialized only for the log line; the request itself receives the map.
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Logger.log("接口参数 ：" + json);

        ApiService.getInstance().getAlarmList(map)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<List<AlarmInfo>>(this, false) {

                    @Override
                    public void onError(String errorMsg) {
                        hideProgressOfList(AlarmActivity.this);
                        // A failed load-more steps the page counter back, so the next load-more
                        // asks for the same page again. Page 1 is never decremented, which keeps
                        // the counter at 1 or above.
                        if (isLoadingMore && currentPage > 1) {
                            currentPage--;
                        }
                        Logger.log("getAlarmList ==>" + errorMsg);
                    }

                    @Override
                    public void onSuccess(List<AlarmInfo> listBeans) {
                        hideProgressOfFetch(AlarmActivity.this);

                        // A null body changes nothing, and currentPage keeps the value the request
                        // used.
                        if (listBeans != null) {
                            // Page 1 replaces the list, so a refresh drops old items; later pages
                            // append.
                            if (getCurrentPage(AlarmActivity.this) == 1) {
                                getAlarmList(AlarmActivity.this).clear();
                            }

                            // A full page keeps load-more on and a short page turns it off. With
                            // pageSize 20, a page of 20 items leaves it enabled and a page of 13
                            // disables it. A last page of exactly 20 leaves it on, so one more
                            // request is needed to reach the end.
                            mRecyclerView.setLoadMore(listBeans.size() == getPageSize(AlarmActivity.this));


                            getAlarmList(AlarmActivity.this).addAll(listBeans);
                            getAdapter(AlarmActivity.this).setData(getAlarmList(AlarmActivity.this));
                            getAdapter(AlarmActivity.this).notifyDataSetChanged();
                        }
                    }

                });
    }

    public static void hideProgressOfFetch(AlarmActivity activityRef) {
        activityRef.hideProgress();
    }

    /***
     * item点击事件
     */
    @Override
    public void onClick(int p_ItemPosition) {
        // The tapped position is used as an index into the adapter's data.
        AlarmInfo info = adapter.getData().get(p_ItemPosition);
        if (info != null) {
            // Only alarms whose hasLocation is 1 open the detail screen; any other value shows the
            // no-address message.
            if (info.getHasLocation() == 1) {
                Map alarmMap = new HashMap<>();
                alarmMap.put("deviceAlarmId", "" + info.getDeviceAlarmId());
                alarmMap.put("devName", info.getDeviceName());
                alarmMap.put("devAlarmType", info.getAlarmTypeBean().getAlarmTypeId());
                alarmMap.put("devAlarmTime", info.getAlarmTime());
                // Address and fence name are added only when non-empty, so the receiver sees those
                // keys absent rather than blank.
                if (!TextUtils.isEmpty(info.getAddress())) {
                    alarmMap.put("devAddress", info.getAddress());
                }
                if (!TextUtils.isEmpty(info.getFenceName())) {
                    alarmMap.put("devFenceName", info.getFenceName());
                }

                // The event is posted sticky before the detail screen starts, so it is still held
                // by the bus when that screen registers.
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new IEvent(24, alarmMap));
                openActivity(AlarmInfoActivity.class, false);
            } else {
                ToastUtils.showShort(getString(R.string.addr_null));
            }
        }
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 and clears isLoadingMore, so an error on this request
        // leaves the counter at 1.
        currentPage = 1;
        isLoadingMore = false;
        loadAlarms();

        // The refresh spinner stops after a fixed 1000 ms, independent of when the request
        // finishes. The null check covers unbind having cleared the view in the meantime.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null)
                    mRecyclerView.stopRefresh(true);
            }
        }, 1000);
    }

    /**
     * 上拉刷新回调
     */
    @Override
    public void onLoadMore() {
        isLoadingMore = true;
        // The page is incremented before the request, for example from 1 to 2; if the request
        // fails, the error path rolls it back to 1.
        currentPage++;
        loadAlarms();

        // The footer stops after a fixed 1500 ms, whatever state the request is in.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRecyclerView != null)
                    mRecyclerView.stopLoadMore();
            }
        }, 1500);
    }


    /**
     * Required by the listener interfaces; long presses and scroll changes are ignored.
     */
    @Override
    public void onLongClick(int p_ItemPosition) {

    }

    @Override
    public void onRecyclerViewScrollChange(View p_V, int p_ScrollX, int p_ScrollY) {

    }

    @org.greenrobot.eventbus.Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            // Only type 25 events set the device fields. Because the subscription is sticky, an
            // event posted before this activity registered is still delivered.
            if (event.getType() == 25) {
                imei = event.getString("imei");
                gpsDevName = event.getString("gpsDevName");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops further events from reaching a destroyed activity; nothing here
        // removes the sticky event from the bus.
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * These static accessors let the anonymous observer reach this activity's state.
     */
    public static void hideProgressOfList(AlarmActivity activityRef) {
        activityRef.hideProgress();
    }

    public static int getCurrentPage(AlarmActivity activityRef) {
        return activityRef.currentPage;
    }

    public static List getAlarmList(AlarmActivity activityRef) {
        return activityRef.alarmList;
    }

    public static AlarmMsgAdapter getAdapter(AlarmActivity activityRef) {
        return activityRef.adapter;
    }

    public static int getPageSize(AlarmActivity activityRef) {
        return activityRef.pageSize;
    }
}
