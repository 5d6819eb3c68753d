/*
 * Shows a paged list of vehicles in selection mode, with main tabs (all, online, offline,
 * expiring) and sub-tabs, keyword or scanned-code search, and returns the selected IDs to the host
 * activity. initView binds the tabs, views and search listeners, then initData calls applyGroup,
 * which issues the first requestVehicles through the presenter. Presenter results come back
 * through the DeviceListCallback and flow through onDataLoaded into handleLoadMore, which sets the
 * paging switches, and then onDataReceived. When not searching, pages are appended to or replace
 * allItems and drawn by setupAdapter. When searching, results are sorted into local buckets by
 * classifyItems, and tab changes show those buckets instead of asking the server again. Shared
 * state such as isSearching, isLoadingMore, pageNo and the two filter fields decides which of
 * these paths each event takes.
 */
package com.ww.tracknew.wkfragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.DefaultItemAnimator;

import account.AppUser;

import app.devices.DeviceListAdapter;

import callback.DeviceListCallback;

import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.bean.GroupBean;
import com.ww.track.activity.ScanCaptureActivity;
import com.ww.track.fragment.VehicleListBaseFragment;
import com.ww.track.widget.MineEditText;
import com.ww.track.R;
import com.ww.tracknew.utils.DeviceHelper;

import common.AppConfig;
import util.Logger;

import event.EventMessage;
import event.EventPoster;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.greenrobot.eventbus.ThreadMode;

import presenter.VehicleListPresenter;

import store.DeviceStore;

import app.widget.TimeUtils;

/**
 * 车辆选择页
 */
@Deprecated
public class VehicleSelectFragment extends VehicleListBaseFragment<DeviceListCallback, VehicleListPresenter> {

    public DeviceHelper deviceHelper;
    public DeviceStore deviceStore;
    /**
     * Assigned in initData from getPresenter(). Until then, requestVehicles, cancelRequest and
     * searchRemote return without doing anything.
     */
    public VehicleListPresenter presenter;
    /**
     * 适配器是否为选择模式
     */
    public boolean isSelectMode = false;
    public boolean isFirstLoad = true;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_vehicle_list_new;
    }


    @Override
    public VehicleListPresenter createPresenter() {
        return new VehicleListPresenter(getContext());
    }

    /**
     * Callback the presenter uses to deliver results. Only list pages and search results reach the
     * adapter, while counts only update the tab labels, and group results are ignored.
     */
    @Override
    public DeviceListCallback createCallback() {
        return new DeviceListCallback() {
            @Override
            public void onListLoaded(List<Map<String, String>> mapList, String requestKey) {
                // A response is applied only if its key matches the key of the latest
                // requestVehicles call, so a page from an older request is dropped. For example,
                // the default first load builds "201-1-10" from 20, 1, "-1", -1 and 0.
                if (TextUtils.equals(requestKey, VehicleSelectFragment.this.requestKey)) {
                    // 停止上拉加载/或刷新动画
                    try {
                        // isLoadingMore decides which animation to stop. The catch also covers the
                        // first response, when recyclerView has not been assigned yet because
                        // setupAdapter has not run.
                        if (isLoadingMore) {
                            // 上拉加载
                            recyclerView.stopLoadMore();
                        } else {
                            // 刷新动画
                            recyclerView.stopRefresh(true);
                        }
                    } catch (Exception exception) {
                        // ignore
                    }
                    hideLoading();

                    // A null list is turned into an empty one, so handleLoadMore and the loops in
                    // onDataReceived always get a list.
                    if (mapList != null) {
                        onDataLoaded(mapList);
                    } else {
                        onDataLoaded(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onGroupsLoaded(List<GroupBean> groupList) {

            }

            @Override
            public void onCountLoaded(DevListCount value) {
                // The value is stored even when it is null. The tab labels change only for a
                // non-null count, so they keep their old text otherwise.
                deviceCount = value;
                if (value != null) {
                    showCounts(value);
                }
            }

            @Override
            public void onSearchLoaded(List<Map<String, String>> mapList) {
                // Setting isSearching before onDataLoaded sends these results down the local
                // classification path. There is no requestKey check on this path.
                isSearching = true;
                onDataLoaded(mapList);
            }

        };
    }

    /**
     * Order matters here. bindViews assigns scanButton, which initSearchAndListeners then uses,
     * and EventPoster registration here is paired with the unregister in onDestroy.
     */
    @Override
    public void initView() {
        isImeiLogin = AppUser.isImeiLogin();
        EventPoster.register(this);
        initTabs();
        bindViews();
        initSearchAndListeners();
        deviceStore = new DeviceStore(getContext());
        deviceHelper = new DeviceHelper(getContext());
    }

    /**
     * groupId still holds its default "-1" here. applyGroup therefore loads the first page of that
     * target, unless searchEdit was not found.
     */
    @Override
    public void initData() {
        presenter = getPresenter();
        // 加载设备列表
        applyGroup(groupId);
    }


    /**
     * 根据返回的数据量设置是否可上拉加载更多
     *
     * @param mapList 列表数据
     */
    public void handleLoadMore(List<Map<String, String>> mapList) {
        // 搜索时禁用下拉刷新和上拉加载
        if (isAdded() && recyclerView != null) {
            // While searching, both pull-to-refresh and load-more are switched off and the method
            // returns early. Otherwise refresh is turned back on. Before setupAdapter has created
            // the list, recyclerView is null, so both blocks are skipped and setupAdapter's own
            // settings apply.
            if (isSearching) {

                recyclerView.setLoadMore(false);
                recyclerView.setRefresh(false);
                return;
            } else {
                recyclerView.setRefresh(true);
            }
        }

        if (isAdded() && recyclerView != null) {
            // A full page of 20 means more may follow. For example, 20 items enables load-more,
            // while 13 items marks the last page and disables it.
            if (mapList != null && mapList.size() >= 20) {
                Logger.debug("loadMore:true");
                recyclerView.setLoadMore(true);
            } else {
                Logger.debug("loadMore:false");
                recyclerView.setLoadMore(false);
            }
        }
    }

    /**
     * Subscribed on the main thread for EventMessage posts. The body is empty, so delivered events
     * change nothing on this page.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(EventMessage<Object> event) {
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, matching the register call in initView.
        EventPoster.unregister(this);
        super.onDestroy();
    }

    /**
     * 是否处于搜索状态
     */
    public boolean isSearching = false;

    /**
     * 当前请求的标识，用于忽略过期请求的返回
     */
    public String requestKey = "";

    /**
     * Forwards the target to the presenter with false as its first argument. It does nothing
     * before initData has set the presenter.
     */
    public final void cancelRequest(String target) {
        if (presenter != null) {
            presenter.cancelRequest(false, target);
        }
    }

    /**
     * 获取设备列表
     *
     * @param isAutoLoad          是否显示加载框
     * @param pageSize            每页条数
     * @param pageNo              页码
     * @param target              分组标记
     * @param paramStatus         状态筛选
     * @param paramLastAcceptTime 离线天数筛选
     */
    public final void requestVehicles(boolean isAutoLoad, int pageSize, int pageNo, String target, int paramStatus, int paramLastAcceptTime) {
        // The key is a plain concatenation of every argument except isAutoLoad. Page 2 of the all
        // tab, for instance, gives "202-1-10", so a late reply for page 1 no longer matches.
        if (presenter != null) {
            requestKey = "" + pageSize + pageNo + target + paramStatus + paramLastAcceptTime;
            // The loading dialog appears only for explicit loads such as tab changes.
            // Pull-to-refresh and load-more pass false.
            if (isAutoLoad) {
                showLoading();
            }
            presenter.loadDevices(false, pageSize, pageNo, target, paramStatus, paramLastAcceptTime);
            cancelRequest(target);
        }
    }

    /**
     * The keyboard search action passes filter as true, while the debounced text-change path
     * passes false.
     */
    public final void searchRemote(String searchKey, String target, boolean filter) {
        if (presenter != null) {
            presenter.search(searchKey, target, filter);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void onDataReceived(List<Map<String, String>> mapList) {
        // Every item gets a statusTimeLabel before either path below uses it.
        for (Map<String, String> mapItem : mapList) {
            // 根据时间戳 生成离线时长文字
            formatStatusTime(mapItem);
        }


        // Search results replace the buckets, and the tab counts are rebuilt from the buckets. The
        // list matching the checked tabs is then shown. This path returns before setupAdapter, so
        // it uses the adapter that already exists.
        if (isSearching) {
            // 按状态分类搜索结果
            classifyItems(mapList);
            deviceCount = buildDeviceCount();

            showCounts(deviceCount);

            pickCurrentList();

            vehicleAdapter.setSelectMode(isSelectMode);
            vehicleAdapter.setHideActions(true);
            vehicleAdapter.setItems2(currentList);
            vehicleAdapter.notifyDataSetChanged();
            return;
        }

        // A load-more page is appended to allItems, while any other page replaces its contents.
        // setupAdapter then either creates the adapter or redraws it and clears isLoadingMore.
        if (isLoadingMore) {
            // 上拉加载
            allItems.addAll(mapList);

        } else {
            // 刷新
            allItems.clear();
            allItems.addAll(mapList);
        }
        setupAdapter();
    }

    /**
     * Called only for search results, where the counts come from the local buckets filled by
     * classifyItems instead of from the server.
     */
    public final DevListCount buildDeviceCount() {
        // Counts come from local bucket sizes, in the order total, online, all offline,
        // and pay-or-expiring.
        return new DevListCount(allItems.size(), onlineItems.size(), offlineAll.size(), payOrExpiringItems.size());
    }

    @SuppressLint("NonConstantResourceId")
    public final void selectMainTab(int checkId) {
        // Every tab resets statusFilter and offlineDaysFilter before use. While searching, the
        // matching local bucket is shown with no network call. Otherwise pageNo goes back to 1 and
        // isLoadingMore is cleared, so the reply replaces allItems, and the first page is
        // requested with the loading dialog.
        switch (checkId) {
            case R.id.radio_all:
                // 全部
                Logger.debug("tab选择全部");
                // -1 and 0 are the same values the filter fields start with, so the all tab
                // restores the unfiltered request.
                statusFilter = -1;
                offlineDaysFilter = 0;
                if (isSearching) {
                    showFilteredList(allItems);
                } else {
                    pageNo = 1;
                    isLoadingMore = false;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
                }
                offlineTabBar.setVisibility(View.GONE);
                expiredTabBar.setVisibility(View.GONE);
                break;
            case R.id.radio_online:
                // 在线
                Logger.debug("tab选择在线");
                statusFilter = 120;
                offlineDaysFilter = 0;
                if (isSearching) {
                    showFilteredList(onlineItems);
                } else {
                    pageNo = 1;
                    isLoadingMore = false;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
                }
                offlineTabBar.setVisibility(View.GONE);
                expiredTabBar.setVisibility(View.GONE);
                break;
            case R.id.radio_offline:
                // 离线 显示子tab，列表直接贴已有的离线分类
                Logger.debug("tab选择离线");
                // The offline sub-tab keeps its last checked id, so returning to this tab
                // reapplies that sub-filter.
                selectOfflineSubTab(offlineTabGroup.getCheckedRadioButtonId());
                offlineTabBar.setVisibility(View.VISIBLE);
                expiredTabBar.setVisibility(View.GONE);
                break;
            case R.id.radio_expired:
                // 过期 显示子tab，列表直接贴已有的过期分类
                Logger.debug("tab选择过期");
                // By the time this listener runs, the main group already reports radio_expired as
                // checked, so the guard in selectExpiredSubTab lets this call through.
                selectExpiredSubTab(expiredTabGroup.getCheckedRadioButtonId());
                offlineTabBar.setVisibility(View.GONE);
                expiredTabBar.setVisibility(View.VISIBLE);
                break;
            default:

                // Ids that match no case are handled like the all tab.
                Logger.debug("tab选择全部 default");
                statusFilter = -1;
                offlineDaysFilter = 0;
                if (isSearching) {
                    showFilteredList(allItems);
                } else {
                    pageNo = 1;
                    isLoadingMore = false;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
                }
                offlineTabBar.setVisibility(View.GONE);
                break;

        }

        // 同步适配器显示模式
        if (vehicleAdapter != null) {
            // Select mode and hidden actions are reapplied after every tab change, so the adapter
            // keeps the selection layout.
            vehicleAdapter.setSelectMode(isSelectMode);
            vehicleAdapter.setHideActions(true);
        }

    }

    public LinearLayout offlineTabBar;
    public LinearLayout expiredTabBar;

    @SuppressLint("NotifyDataSetChanged")
    public final void showFilteredList(List<Map<String, String>> list) {
        if (vehicleAdapter == null) {
            return;
        }
        vehicleAdapter.setSelectMode(isSelectMode);
        vehicleAdapter.setHideActions(true);
        vehicleAdapter.setItems2(list);
        vehicleAdapter.notifyDataSetChanged();
        currentList = list;
    }

    @SuppressLint("NonConstantResourceId")
    public final void selectOfflineSubTab(int checkId) {
        // Every offline sub-tab sends statusFilter 10, with offlineDaysFilter -1 for all, 1, 7 or
        // 8. While searching, it shows the bucket that classifyItems filled for that range.
        switch (checkId) {
            case R.id.radio_offline_all:
                // 全部
                Logger.debug("离线tab  全部");
                statusFilter = 10;
                offlineDaysFilter = -1;
                if (isSearching) {
                    showFilteredList(offlineAll);
                } else {
                    pageNo = 1;
                    isLoadingMore = false;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
                }
                break;
            case R.id.radio_one:
                // 1天内
                Logger.debug("离线tab  1天内");
                statusFilter = 10;
                offlineDaysFilter = 1;
                if (isSearching) {
                    showFilteredList(offlineWithin1Day);
                } else {
                    pageNo = 1;
                    isLoadingMore = false;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
                }
                break;
            case R.id.radio_seven:
                // 7天内
                Logger.debug("离线tab  7天内");
                statusFilter = 10;
                offlineDaysFilter = 7;
                if (isSearching) {
                    showFilteredList(offlineWithin7Days);
                } else {
                    pageNo = 1;
                    isLoadingMore = false;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
                }
                break;
            case R.id.radio_seven_more:
                // 7天以上
                Logger.debug("离线tab  7天以上");
                statusFilter = 10;
                // 8 is the day value this tab sends for offline longer than seven days. Locally it
                // matches offlineOver7Days, which holds items with more than 7 days.
                offlineDaysFilter = 8;
                if (isSearching) {
                    showFilteredList(offlineOver7Days);
                } else {
                    pageNo = 1;
                    isLoadingMore = false;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
                }
                break;
            // Unknown ids fall back to the offline "all" filter.
            default:

                statusFilter = 10;
                offlineDaysFilter = -1;
                if (isSearching) {
                    showFilteredList(offlineAll);
                } else {
                    pageNo = 1;
                    isLoadingMore = false;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
                }
                break;

        }
    }

    @SuppressLint({"NonConstantResourceId"})
    public final void selectExpiredSubTab(int checkId) {
        // Changes to the expired sub-tab only act while the expired main tab is checked. Otherwise
        // they are ignored.
        if (mainTabGroup.getCheckedRadioButtonId() != R.id.radio_expired) {
            return;
        }
        // Each sub-tab sets statusFilter from 30 to 33. The offline-days argument is passed
        // directly as -1, and the offlineDaysFilter field is left unchanged.
        switch (checkId) {
            case R.id.radio_need_pay:
                // 需缴费
                statusFilter = 30;
                if (isSearching) {
                    showFilteredList(needPayItems);
                } else {
                    isLoadingMore = false;
                    pageNo = 1;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, -1);
                }
                break;
            case R.id.radio_expired_in_30days:
                // 30天内到期
                statusFilter = 31;
                if (isSearching) {
                    showFilteredList(expiringWithin30Days);
                } else {
                    isLoadingMore = false;
                    pageNo = 1;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, -1);
                }
                break;
            case R.id.radio_expired_in_7days:
                // 7天内到期
                statusFilter = 32;
                if (isSearching) {
                    showFilteredList(expiringWithin7Days);
                } else {
                    isLoadingMore = false;
                    pageNo = 1;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, -1);
                }
                break;
            // radio_all_list, the sub-tab checked at start, has no case of its own and lands here.
            // It uses code 33 and payOrExpiringItems.
            default:
                // 到期、需缴费
                statusFilter = 33;
                if (isSearching) {
                    showFilteredList(payOrExpiringItems);
                } else {
                    isLoadingMore = false;
                    pageNo = 1;
                    requestVehicles(true, 20, pageNo, groupId, statusFilter, -1);
                }
                break;
        }
    }

    public DevListCount deviceCount;
    /**
     * 当前选中的子tab对应的列表
     */
    public List<Map<String, String>> currentList = null;

    /**
     * Reads the "codedContent" extra, trims it and writes it into the search box. The TextWatcher
     * then treats it like typed text and starts the debounced search.
     */
    private void onScanResult(ActivityResult result) {
        Intent data = result.getData();
        if (data != null) {
            String content = data.getStringExtra("codedContent").trim();
            Logger.debug("扫描结果为：" + content);
            searchEdit.setText(content);
        }
    }

    /**
     * Maps sub-tab ids from both the offline and expired groups to their local bucket. An unknown
     * id leaves currentList as it was.
     */
    @SuppressLint("NonConstantResourceId")
    public final void selectFilteredList(int checkId) {
        switch (checkId) {
            case R.id.radio_all_list:
                currentList = payOrExpiringItems;
                break;
            case R.id.radio_expired_in_7days:
                currentList = expiringWithin7Days;
                break;
            case R.id.radio_need_pay:
                currentList = needPayItems;
                break;
            case R.id.radio_expired_in_30days:
                currentList = expiringWithin30Days;
                break;
            case R.id.radio_offline_all:
                currentList = offlineAll;
                break;
            case R.id.radio_seven_more:
                currentList = offlineOver7Days;
                break;
            case R.id.radio_one:
                currentList = offlineWithin1Day;
                break;
            case R.id.radio_seven:
                currentList = offlineWithin7Days;
                break;
            default:
                break;
        }
    }

    /**
     * Each text change publishes the trimmed keyword here. The subscription in
     * initSearchAndListeners debounces it before searching.
     */
    public io.reactivex.subjects.PublishSubject<String> searchSubject = io.reactivex.subjects.PublishSubject.create();


    /**
     * 搜索事件
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the DONE, NEXT and SEARCH actions are handled. A non-blank query starts a search at
        // once with filter true, without waiting for the debounce. A blank query leaves search
        // mode and reloads page 1 with the current filters. The keyboard is then hidden, and
        // returning true consumes the action.
        Logger.debug("按键搜索" + actionId);
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 键盘搜索事件
            String editText;
            if (Objects.requireNonNull(searchEdit.getText()).toString().trim().length() > 0) {
                editText = searchEdit.getText().toString().trim();
                pageNo = 1;
                isSearching = true;
                recyclerView.setRefresh(false);
                searchRemote(editText, groupId, true);
            } else {
                pageNo = 1;
                isSearching = false;
                requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
            }
            InputMethodManager manger = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manger.isActive()) {
                manger.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread after the debounce. An empty keyword reloads the list at pageNo,
     * which onTextChanged has already reset to 1.
     */
    private void searchDevices(String keyword) throws Exception {
        if (!TextUtils.isEmpty(keyword)) {
            searchRemote(keyword, groupId, false);
        } else {
            requestVehicles(true, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
        }
    }

    /**
     * Logs and forwards every main-tab change to selectMainTab, which does all the work.
     */
    private void onMainTabChanged(RadioGroup group, int checkedId) {
        Logger.debug("全部 在线 离线");

        Logger.debug("isSearch:" + isSearching);

        selectMainTab(checkedId);
    }

    private void onOfflineTabChanged(RadioGroup group, int checkedId) {
        Logger.debug("子tab 改变事件");
        selectOfflineSubTab(checkedId);
    }

    private void onExpiredTabChanged(RadioGroup group, int checkedId) {
        Logger.debug("子tab 改变事件");
        selectExpiredSubTab(checkedId);
    }


    /**
     * The scanner result comes back through scanLauncher to onScanResult.
     */
    private void onScanClick(View v) {

        launchActivity(ScanCaptureActivity.class, null, scanLauncher);
    }


    /**
     * 当前所有设备列表
     */
    public List<Map<String, String>> allItems = new ArrayList<>();

    /**
     * 当前在线设备列表
     */
    public List<Map<String, String>> onlineItems = new ArrayList<>();

    /**
     * 一天内所有离线设备
     */
    public List<Map<String, String>> offlineWithin1Day = new ArrayList<>();

    /**
     * 7天内所有离线设备
     */
    public List<Map<String, String>> offlineWithin7Days = new ArrayList<>();

    /**
     * 超过七天的所有离线设备
     */
    public List<Map<String, String>> offlineOver7Days = new ArrayList<>();

    /**
     * 所有离线设备
     */
    public List<Map<String, String>> offlineAll = new ArrayList<>();


    /**
     * 需缴费及30天内到期
     */
    public final List<Map<String, String>> payOrExpiringItems = new ArrayList<>();

    /**
     * 需缴费
     */
    public final List<Map<String, String>> needPayItems = new ArrayList<>();
    /**
     * 7天内到期
     */
    public final List<Map<String, String>> expiringWithin7Days = new ArrayList<>();
    /**
     * 30天内到期
     */
    public final List<Map<String, String>> expiringWithin30Days = new ArrayList<>();

    /**
     * Returns 0 for null or non-numeric text. In classifyItems, a missing expireTime therefore
     * gives a negative remaining time, so the item lands in no expiry bucket.
     */
    public final long parseLongSafe(String time) {
        long result = 0;
        try {
            result = Long.parseLong(time);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 根据 statusTime 生成离线时长文字 statusTimeLabel
     */
    public final void formatStatusTime(Map<String, String> item) {
        // Items without statusTime are left unchanged. A present but non-numeric value makes
        // Long.parseLong throw. The label uses the largest unit that is not zero: 0 days and 3
        // hours gives 3 plus the hour string, and under one hour switches to minutes. Any day
        // count above 0, including more than 60, uses the day form.
        if (item.containsKey("statusTime")) {
            String statusTime = item.get("statusTime");
            int days = TimeUtils.getTimeDiff(Long.parseLong(statusTime), "days");
            if (days <= 60) {
                if (days == 0) {
                    int hours = TimeUtils.getTimeDiff(Long.parseLong(statusTime), "hours");
                    if (hours < 1) {
                        item.put("statusTimeLabel", TimeUtils.getTimeDiff(Long.parseLong(statusTime), "minutes") + getResString(R.string.minute));
                    } else {
                        item.put("statusTimeLabel", hours + getResString(R.string.hour));
                    }
                } else {
                    item.put("statusTimeLabel", days + getResString(R.string.day));
                }
            } else {
                item.put("statusTimeLabel", days + getResString(R.string.day));
            }
        }
    }

    @SuppressLint({"NonConstantResourceId"})
    public final void pickCurrentList() {
        // The main tab picks the list directly for all and online. For offline and expired, the
        // checked sub-tab of that group decides through selectFilteredList.
        switch (mainTabGroup.getCheckedRadioButtonId()) {
            case R.id.radio_all:
                currentList = allItems;
                break;
            case R.id.radio_online:
                currentList = onlineItems;
                break;
            case R.id.radio_offline:
                selectFilteredList(offlineTabGroup.getCheckedRadioButtonId());
                break;
            case R.id.radio_expired:
                selectFilteredList(expiredTabGroup.getCheckedRadioButtonId());
                break;
            default:
                break;
        }
    }

    /**
     * handleLoadMore must run first. It reads isSearching and sets the paging switches before
     * onDataReceived uses the data and setupAdapter clears isLoadingMore.
     */
    public void onDataLoaded(List<Map<String, String>> mapList) {
        // 更新上拉加载状态
        handleLoadMore(mapList);
        // 设置列表数据
        onDataReceived(mapList);
    }

    /**
     * 根据params分类在线、离线、到期设备
     *
     * @param params 未筛选的设备列表
     */
    public final void classifyItems(List<Map<String, String>> params) {
        // 按筛选结果添加
        allItems.clear();
        // Every bucket is cleared first, so each search result set fully replaces the previous one
        // instead of adding to it.
        onlineItems.clear();
        offlineWithin1Day.clear();
        offlineWithin7Days.clear();
        offlineOver7Days.clear();
        offlineAll.clear();

        payOrExpiringItems.clear();
        expiringWithin30Days.clear();
        expiringWithin7Days.clear();
        needPayItems.clear();


        // 迭代分组添加
        allItems.addAll(params);
        for (Map<String, String> item : params) {
            // Each item must carry a numeric status. A missing or non-numeric one makes
            // Integer.parseInt throw for the whole batch.
            int status = Integer.parseInt(item.get("status"));
            // Statuses 0, 1 and 2 count as online, and 10 counts as offline. Any other status goes
            // in neither group but can still land in the expiry buckets.
            if (status == 1 || status == 0 || status == 2) {
                // 在线
                onlineItems.add(item);
            } else if (status == 10) {
                // Offline items without statusTime are left out of every offline bucket, including
                // offlineAll.
                if (item.containsKey("statusTime")) {
                    int tmpTime = TimeUtils.getTimeDiff(Long.parseLong(item.get("statusTime")), "days");
                    // The offline buckets overlap. 1 day goes into both the 1-day and the 7-day
                    // bucket, 5 days goes into the 7-day bucket only, and 9 days goes into the
                    // over-7 bucket. All three also go into offlineAll.
                    if (tmpTime <= 1) {
                        offlineWithin1Day.add(item);
                    }

                    if (tmpTime <= 7) {
                        offlineWithin7Days.add(item);
                    }

                    if (tmpTime > 7) {
                        offlineOver7Days.add(item);
                    }
                    offlineAll.add(item);
                }
            }

            // Items flagged "1" for isNeedPay go into needPay and the combined bucket, and skip
            // the expiry-date check entirely.
            if (TextUtils.equals(item.get("isNeedPay"), "1")) {
                // 需缴费
                needPayItems.add(item);
                payOrExpiringItems.add(item);
            } else {
                // 剩余多少天到期
                long expireRemainMills = parseLongSafe(item.get("expireTime")) - System.currentTimeMillis();
                if (expireRemainMills > 0) {
                    // Remaining time is rounded up to whole days. For example, 2.5 days of
                    // milliseconds gives 2 plus 1 equals 3, while exactly 7 days gives 7. An item
                    // that has already expired (0 or less) goes into no bucket.
                    long expireRemainDays = expireRemainMills / (1000 * 60 * 60 * 24);
                    if (expireRemainMills % (1000 * 60 * 60 * 24) != 0) {
                        expireRemainDays = expireRemainDays + 1;
                    }

                    // The 7-day bucket is a subset of the 30-day one. Only the 30-day check also
                    // adds the item to payOrExpiringItems.
                    if (expireRemainDays <= 30) {
                        // 30天内到期
                        expiringWithin30Days.add(item);
                        payOrExpiringItems.add(item);
                    }
                    if (expireRemainDays <= 7) {
                        // 7天内到期
                        expiringWithin7Days.add(item);
                    }
                }
            }
        }

    }

    /**
     * 更新所有tab数量
     */
    @SuppressLint("SetTextI18n")
    public final void showCounts(DevListCount deviceCount) {
        // Each tab label is the string resource followed by its count in parentheses. Callers must
        // pass a non-null count.
        radioAll.setText(getResString(R.string.all) + "(" + deviceCount.getTotal() + ")");
        radioOnline.setText(getResString(R.string.online) + "(" + deviceCount.getOnlineTotal() + ")");
        radioOffline.setText(getResString(R.string.offline) + "(" + deviceCount.getOfflineTotal() + ")");
        radioExpired.setText(getResString(R.string.re_paying) + "(" + deviceCount.getExpiredTotal() + ")");
    }

    /**
     * 主tab：全部、在线、离线、过期
     */
    public RadioGroup mainTabGroup;

    public RadioButton radioAll;
    public RadioButton radioOnline;
    public RadioButton radioOffline;
    public RadioButton radioExpired;
    public RadioGroup offlineTabGroup;
    public RadioGroup expiredTabGroup;

    // ================== 常量与状态 ==================
    /**
     * 当前页码，默认第一页开始，含搜索
     */
    public int pageNo = 1;

    public final void initTabs() {
        // Initial checks are set before any listener is attached. They therefore trigger no
        // request, and the first load comes from initData.
        mainTabGroup = (RadioGroup) ((LinearLayout) findView(R.id.tab_bar_main)).findViewById(R.id.id_rg_menu);
        mainTabGroup.check(R.id.radio_all);
        offlineTabBar = (LinearLayout) findView(R.id.tab_bar_offline);
        expiredTabBar = (LinearLayout) findView(R.id.tab_bar_expired);
        offlineTabGroup = (RadioGroup) offlineTabBar.findViewById(R.id.id_rg_menu_offline);
        offlineTabGroup.check(R.id.radio_offline_all);

        expiredTabGroup = (RadioGroup) expiredTabBar.findViewById(R.id.id_rg_menu_expired);
        expiredTabGroup.check(R.id.radio_all_list);

        // Each group forwards to its own handler. Expired sub-tab changes pass through the
        // main-tab guard in selectExpiredSubTab.
        mainTabGroup.setOnCheckedChangeListener((group, checkedId) -> VehicleSelectFragment.this.onMainTabChanged(group, checkedId));

        offlineTabGroup.setOnCheckedChangeListener((group, checkedId) -> onOfflineTabChanged(group, checkedId));

        expiredTabGroup.setOnCheckedChangeListener((group, checkedId) -> onExpiredTabChanged(group, checkedId));
    }

    /**
     * 状态筛选，默认是所有
     */
    public int statusFilter = -1;
    /**
     * 离线天数筛选，默认是所有
     */
    public int offlineDaysFilter = 0;

    public DeviceListAdapter vehicleAdapter;

    // ================== 回调监听部分 ==================

    public boolean isImeiLogin = false;

    public String groupId = "-1";
    /**
     * Assigned only in setupAdapter, when the first data arrives. Code that runs earlier has to
     * allow for null.
     */
    public LFRecyclerView recyclerView;
    public MineEditText searchEdit;
    public View scanButton;
    public TextView resultCountView;
    public ActivityResultLauncher<Intent> scanLauncher = null;

    /**
     * One object serves as the item click, scroll and refresh listener. Only pull-to-refresh and
     * load-more do anything.
     */
    public class RefreshListener implements me.leefeng.lfrecyclerview.OnItemClickListener, LFRecyclerView.LFRecyclerViewScrollChange, LFRecyclerView.LFRecyclerViewListener {
        /**
         * 列表刷新数据回调
         */
        @Override
        public void onRefresh() {
            // Clearing isLoadingMore before the request means the reply replaces allItems instead
            // of being appended.
            isLoadingMore = false;
            pageNo = 1;

            // 重新获取第一页数据
            requestVehicles(false, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
        }

        @Override
        public void onLoadMore() {

            // Ignores a second load-more while one is still pending. setupAdapter clears the flag
            // after the page is appended. Each call moves one page forward, for example from 2 to
            // 3.
            if (isLoadingMore) {
                return;
            }

            // 自动加载更多
            isLoadingMore = true;
            pageNo = pageNo + 1;
            requestVehicles(false, 20, pageNo, groupId, statusFilter, offlineDaysFilter);
        }

        @Override
        public void onClick(int position) {
            // do nothing
        }

        @Override
        public void onLongClick(int position) {
            // do nothing
        }

        @Override
        public void onRecyclerViewScrollChange(View v, int position, int id) {
            // do nothing
        }
    }

    /**
     * Set only by onLoadMore. It is cleared by refresh, tab changes, applyGroup's paths and
     * setupAdapter after an appended page.
     */
    public boolean isLoadingMore = false;

    public void applyGroup(String groupId) {
        // 设置分组
        this.groupId = groupId;
        // 停止搜索
        this.isSearching = false;
        // 重置页码
        this.pageNo = 1;

        // Before the views are bound, only the group, the search flag and the page are stored, and
        // no request is made.
        if (searchEdit == null) {
            return;
        }

        // Clearing a non-empty search box fires the TextWatcher. That leaves search mode and feeds
        // an empty keyword to the debounced searchDevices, which then reloads the list, so no
        // direct request is needed here. The direct request shows a dialog only when
        // getUserVisibleHint() is true.
        if (!isImeiLogin && !TextUtils.isEmpty(searchEdit.getText().toString())) {
            // 移除搜索条件
            searchEdit.setText("");
        } else {
            // 获取设备列表
            requestVehicles(getUserVisibleHint(), 20, pageNo, groupId, statusFilter, offlineDaysFilter);
        }

    }

    public final void initSearchAndListeners() {
        searchEdit = (MineEditText) findView(R.id.et_search);

        // Under the "is_device_login" setting, the search button is hidden.
        if (AppConfig.getInstance().getBoolean("is_device_login")) {
            findView(R.id.bt_search_btn).setVisibility(View.GONE);
        }


        // 返回已选择的设备
        findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vehicleAdapter != null) {
                    LinkedHashSet<String> data = vehicleAdapter.getSelectedImeisCopy();
                    try {
                        ArrayList<String> list = new ArrayList<>();
                        list.addAll(data);
                        Intent intent = new Intent();
                        intent.putExtra("data", list);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    } catch (Exception exception) {
                        // ignore
                    }
                    getActivity().finish();
                }
            }
        });
        // Only the last keyword after 300 ms without typing reaches searchDevices, and it is
        // delivered on the main thread. Errors thrown by searchDevices go to the stream's error
        // path.
        searchSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(keyword -> {
                    searchDevices(keyword);
                })
                .subscribe();
        searchEdit.setOnEditorActionListener((v, actionId, event) -> VehicleSelectFragment.this.onSearchAction(v, actionId, event));
        // 输入框输入内容变化监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Logger.debug("改变完成");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search flag and page reset happen on every change, before the debounce. A
                // non-empty keyword also turns off pull-to-refresh so it cannot reload the paged
                // list over the search results.
                String keyword = s.toString().trim();
                Logger.debug("输入改变:" + keyword);
                if (keyword.length() == 0) {
                    pageNo = 1;
                    isSearching = false;
                } else {
                    pageNo = 1;
                    isSearching = true;
                    if (recyclerView != null) {
                        recyclerView.setRefresh(false);
                    }
                }
                searchKeyword = keyword;
                searchSubject.onNext(keyword);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // The Activity Result API requires this registration before the fragment is started, which
        // is why it happens during view setup and not on click.
        scanLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> VehicleSelectFragment.this.onScanResult(result));


        // Depends on bindViews having already assigned scanButton.
        scanButton.setOnClickListener(v -> VehicleSelectFragment.this.onScanClick(v));
    }

    /**
     * 绑定tab按钮、扫码按钮和选中数量显示
     */
    public final void bindViews() {
        radioAll = (RadioButton) findView(R.id.radio_all);
        radioOnline = (RadioButton) findView(R.id.radio_online);
        radioOffline = (RadioButton) findView(R.id.radio_offline);
        radioExpired = (RadioButton) findView(R.id.radio_expired);
        scanButton = findView(R.id.bt_scan_btn);
        resultCountView = (TextView) findView(R.id.tv_result_text);
    }

    public String searchKeyword = "";

    @SuppressLint("NotifyDataSetChanged")
    public final void setupAdapter() {
        // The first call builds the list view and the adapter over allItems, and wires this
        // fragment's listeners and preselected IDs. Later calls finish either a load-more or a
        // refresh and redraw from allItems.
        if (vehicleAdapter == null) {
            RefreshListener refreshListener = new RefreshListener();
            // 初始化列表
            recyclerView = (LFRecyclerView) findView(R.id.lv_assets_list);
            recyclerView.setLoadMore(true);
            recyclerView.setRefresh(true);
            recyclerView.hideTimeView();
            recyclerView.setAutoLoadMore(true);
            recyclerView.setOnItemClickListener(refreshListener);
            recyclerView.setLFRecyclerViewListener(refreshListener);
            recyclerView.setScrollChangeListener(refreshListener);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            // 列表适配：构造 RecyclerView 的 Adapter 对象
            vehicleAdapter = new DeviceListAdapter(getContext(), allItems);
            vehicleAdapter.setSelectMode(isSelectMode);
            vehicleAdapter.setHideActions(true);
            setupAdapterCallback();
            // selectedIds is handed to the adapter only here, when the adapter is first built.
            vehicleAdapter.setSelectedImeis(selectedIds);
            recyclerView.setAdapter(vehicleAdapter);

            // For IMEI login, load-more is switched off and refresh stays on.
            if (isImeiLogin) {
                Logger.debug("imei 禁止登录 没有下拉刷新  上拉加载更多");
                recyclerView.setRefresh(true);
                recyclerView.setLoadMore(false);
            }

        } else if (isLoadingMore) {
            // 停止上拉加载
            recyclerView.stopLoadMore();
            vehicleAdapter.setSelectMode(isSelectMode);
            vehicleAdapter.setHideActions(true);
            vehicleAdapter.setItems2(allItems);
            vehicleAdapter.notifyDataSetChanged();
            isLoadingMore = false;
        } else {
            // 停止刷新
            recyclerView.stopRefresh(true);

            vehicleAdapter.setSelectMode(isSelectMode);
            vehicleAdapter.setHideActions(true);
            vehicleAdapter.setItems2(allItems);
            vehicleAdapter.notifyDataSetChanged();
        }
    }

    public final void setupAdapterCallback() {

        // Only the selection count is used: it writes the number of selected items into
        // resultCountView. Long clicks and info clicks are ignored.
        if (vehicleAdapter != null) {
            vehicleAdapter.setListener(new DeviceListAdapter.OnDeviceActionListener() {
                @Override
                public void onSelectionCountChanged(int selectedCount) {
                    // 显示已选数量
                    resultCountView.setText(String.valueOf(selectedCount));
                }

                @Override
                public void onItemLongClick(int position, View sender) {
                }

                @Override
                public void onInfoClick(String imei) {
                }
            });
        }

    }

    /**
     * Passed to the adapter once in setupAdapter. Entries must be present before the first list
     * response arrives to show as selected.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
}
