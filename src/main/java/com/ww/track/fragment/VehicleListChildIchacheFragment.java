/*
 * Shows devices as a list of expandable groups, with status tabs, sort options, a search box and
 * pull-to-refresh. The presenter fetches groups and devices, or search results, and the callback
 * hands them to a DeviceListManager. refreshList then rebuilds the rows for the current mode,
 * pushes them to the adapter and relabels the tabs with counts. Tab and sort changes only call
 * reloadGroups, which regroups the data already held and fetches nothing. initView must run before
 * any callback or listener fires, because mgr, the adapter and the buttons are all created there.
 */
package com.ww.track.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.AppConfig;
import util.Logger;
import common.ToastUtils2;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.bean.GroupBean;
import com.ww.appcore.bean.GroupDataBean;
import com.ww.appcore.bean.IEvent;
import com.ww.track.activity.DeviceDetailActivity;
import com.ww.track.R;
import com.ww.track.widget.ImgCenterEditText;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.widget.DeviceListManager;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.DeviceListCallback;

import app.devices.GroupListAdapter;

import presenter.VehicleListPresenter;

import org.greenrobot.eventbus.EventBus;

import account.AppUser;

/**
 * Generic arguments bind the base fragment to DeviceListCallback and VehicleListPresenter, which
 * createCallback and createPresenter supply.
 */
public class VehicleListChildIchacheFragment extends VehicleListBaseFragment<DeviceListCallback, VehicleListPresenter> {
    /**
     * Assigned in initPresenter from getPresenter(); loadData uses it for every fetch.
     */
    public VehicleListPresenter presenter;

    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView recyclerView;
    public GroupListAdapter adapter;
    /**
     * Shared row list: the adapter is built on this same object, and refreshList clears and
     * refills it in place instead of replacing it.
     */
    public List<GroupDataBean> data = new ArrayList<>();
    public ImgCenterEditText searchEdit;
    public ImageButton clearButton;
    /**
     * Only read here, where it is ORed with searchActive to set the manager's search mode; nothing
     * in this class sets it to true.
     */
    public boolean checkNoActive = false;

    /**
     * Stays null until initView copies AppUser.getGroupId(); setGroupIdAndLoad replaces it and
     * reloads.
     */
    public String groupId = null;
    /**
     * Holds the trimmed search text kept by the text watcher; loadData sends it only while
     * searchActive is true.
     */
    public String query = "";
    public RadioButton modeAll, modeOnline, modeExpired;
    public LinearLayout sortTime; // 排序按钮
    public RadioGroup statusGroup;
    public RadioGroup sortType;

    public DeviceListManager mgr;
    /**
     * List key handed to mgr. It starts at 1101, the key that updateStatusCounts labels as "all",
     * matching the tab checked in initSortTabs. It also forms the child-list key in the click
     * handler.
     */
    public int mode = 1101;
    /**
     * Last chosen sort code; the default 1103 matches the sort_type_address button checked at
     * start.
     */
    public int type = 1103;

    @Override
    public int getLayoutId() {
        return R.layout.app_fragment_vehicle_list_child_iache;
    }

    @Override
    public VehicleListPresenter createPresenter() {
        return new VehicleListPresenter(getContext());
    }

    @Override
    public DeviceListCallback createCallback() {
        return new DeviceListCallback() {
            @Override
            public void onDeviceCount(DevListCount devListCount) {

            }

            @Override
            public void onSearchResult(List<Map<String, String>> searchList) {
                // Each callback ends the pull-to-refresh animation, whether the load came from a
                // pull or from search.
                mRefreshLayout.finishRefresh();
                // Marking search active here keeps later rebuilds in search mode until the text is
                // cleared.
                searchActive = true;

                mgr.setDevices(searchList);
                onDataChanged();

            }

            @Override
            public void onDeviceList(List<Map<String, String>> devList, String groupId) {
                mRefreshLayout.finishRefresh();
                // A null list is swapped for an empty one, so the manager drops the old devices
                // and the list shows empty instead of stale rows.
                if (devList != null) {
                    mgr.setDevices(devList);
                } else {
                    mgr.setDevices(new ArrayList<>());
                }
                onDataChanged();
            }

            @Override
            public void onGroupList(List<GroupBean> groupList) {
                // The list is rebuilt only when the manager reports that the groups differ from
                // what it already holds.
                if (mgr.hasGroupChanges(groupList)) {
                    mgr.setGroups(groupList);
                    onDataChanged();
                }

            }
        };
    }

    /**
     * Re-applies the search flag and mode, then calls regroup rather than rebuild. The adapter
     * receives mgr.getItems() directly, not the shared data list that refreshList fills.
     */
    public void reloadGroups(){
        mgr.setSearchMode(searchActive || checkNoActive);
        mgr.setMode(mode);
        mgr.regroup();
        adapter.setItems(mgr.getItems());
        updateStatusCounts();
    }

    @Override
    public void initPresenter() {
        presenter = getPresenter();
    }

    @Override
    public void initView() {
        groupId = AppUser.getGroupId();
        initSortTabs();
        initSearchBar();
        initStatusButtons();
        initRecyclerView();
        // The manager is created last. Every callback and the refresh and tab paths dereference
        // mgr, so none of them may run before initView finishes.
        mgr = new DeviceListManager(getContext());
    }

    public final void initSortTabs() {
        statusGroup = (RadioGroup) ((LinearLayout) findView(R.id.option_status_layout)).findViewById(R.id.basicTab);
        // The default is checked before the listener is attached, so onStatusChanged does not run
        // during setup, when mgr does not exist yet.
        statusGroup.check(R.id.statusAllButton);
        sortTime = (LinearLayout) findView(R.id.option_sort_layout);
        // initRecyclerView attaches its refresh listener to this view, so initSortTabs must run
        // before it.
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        sortType = (RadioGroup) sortTime.findViewById(R.id.sortTypeSelect);
        sortType.check(R.id.sort_type_address);
        statusGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) { // 选择状态
                onStatusChanged(checkedId);
            }
        });

        // 排序设置
        sortType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onSortTypeChanged(checkedId);
            }
        });
    }

    // 更新三个
    @SuppressLint("SetTextI18n")
    public final void updateStatusCounts() {
        // Any exception while reading lists or setting labels is printed and swallowed, and the
        // tab text stays as it was.
        try {
            List<GroupDataBean> mGroupsAll = mgr.getList("1101");
            List<GroupDataBean> mGroups = mgr.getList("1102");
            List<GroupDataBean> mGroups2 = mgr.getList("1103");
            // With 5 rows under key "1101", the all tab shows the app_all string followed by
            // "(5)".
            modeAll.setText(getResString(R.string.app_all) + "(" + mGroupsAll.size() + ")");
            modeOnline.setText(getResString(R.string.app_online) + "(" + mGroups.size() + ")");
            modeExpired.setText(getResString(R.string.app_expired) + "(" + mGroups2.size() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void initStatusButtons() {
        modeAll = (RadioButton) findView(R.id.statusAllButton);
        modeOnline = (RadioButton) findView(R.id.statusSecondButton);
        modeExpired = (RadioButton) findView(R.id.statusThirdButton);
    }

    public final void initSearchBar() {
        searchEdit = (ImgCenterEditText) findView(R.id.searchEdit);
        clearButton = (ImageButton) findView(R.id.clearButton);
        // When the "is_device_login" config flag is true, the whole search bar is hidden.
        if (AppConfig.getInstance().getBoolean("is_device_login")) {
            RelativeLayout searchView = (RelativeLayout) findView(R.id.search_view);
            searchView.setVisibility(View.GONE);
        }
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.log("按键搜索" + actionId);
                // Only done, next and search IME actions start a search. Any other action returns
                // false so the system handles it.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Text that is only whitespace counts as empty and turns search off.
                    if (searchEdit.getText().toString().trim().length() > 0) {
                        searchActive = true;
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        searchActive = false;
                        clearButton.setVisibility(View.GONE);
                    }
                    // loadData runs on both branches, so clearing the box and pressing search also
                    // reloads the normal group view.
                    loadData(true);
                    // 隐藏键盘
                    InputMethodManager imm = (InputMethodManager)
                            v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // 监听输入的内容
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, whether typed away or set by the clear button, ends search and
                // reloads. Non-empty text only updates query, and a search starts only on an IME
                // action.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    query = "";
                    searchActive = false;
                    clearButton.setVisibility(View.GONE);
                    loadData(true);
                } else {
                    query = s.toString().trim();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("清空");
                // setText("") also reaches the watcher's empty branch, which calls loadData as
                // well.
                searchEdit.setText("");
                searchActive = false;
                query = "";
                clearButton.setVisibility(View.GONE);
                searchEdit.clearFocus();
                loadData(true);
            }
        });
    }

    /**
     * Chooses between a search request and a group-plus-device load in loadData. The IME action
     * and search results set it; clearing the text resets it.
     */
    public boolean searchActive = false;

    /**
     * forceLoad only reaches loadDevices; the search path always passes true.
     */
    public final void loadData(boolean forceLoad) {
        if (searchActive) {
            presenter.search(query, groupId, true);
        } else {
            presenter.loadGroups(groupId);
            presenter.loadDevices(groupId, forceLoad);
        }
    }

    /**
     * If search is active when the group changes, the current query is rerun against the new
     * groupId.
     */
    public void setGroupIdAndLoad(String id) {
        groupId = id;
        loadData(true);
    }

    public void onDataChanged() {
        refreshList();
    }

    /**
     * Rebuilds from the manager's current data and copies the result into the shared data list,
     * then relabels the status tabs.
     */
    public final void refreshList() {
        mgr.setSearchMode(searchActive || checkNoActive);
        mgr.setMode(mode);
        mgr.rebuild();
        data.clear();
        data.addAll(mgr.getItems());
        adapter.setItems(data);
        updateStatusCounts();
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        adapter = new GroupListAdapter(getContext(), data);
        setupRecyclerView(getContext(), recyclerView, adapter);
        // A pull refresh passes forceLoad as false; the callbacks call finishRefresh when results
        // arrive.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
        adapter.setListener(new GroupListAdapter.OnGroupClickListener() {
            @Override
            public void onItemClick(int position) {
                GroupDataBean dataBean = adapter.getItem(position);
                // Device rows open the detail screen; all other rows are treated as groups and
                // toggle their children.
                if (dataBean.getType() == GroupDataBean.Companion.getTYPE_DEVICE()) {
                    Map map = dataBean.getMap();
                    openDevice(map);
                } else {
                    GroupBean groupBean = dataBean.getGroup();
                    // Children are stored per group and mode: group "g1" under mode 1102 is looked
                    // up as "g1_1102".
                    List<GroupDataBean> childList = mgr.getList(String.format("%s_%s", groupBean.getGroupId(), mode));
                    // Expanded groups remove their children; collapsed ones insert them just below
                    // the group row. If no list exists, only the flag flips.
                    if (groupBean.getExpand()) {
                        if (childList != null) {
                            adapter.removeItems(childList);
                        }
                    } else {
                        if (childList != null) {
                            adapter.insertItems(position + 1, childList);
                        }
                    }
                    // The flag flips after the list change so the next click reverses it;
                    // notifyItemChanged redraws the group row in its new state.
                    groupBean.setExpand(!groupBean.getExpand());
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Static helper that gives any adapter a vertical LinearLayoutManager and the default item
     * animator.
     */
    public static void setupRecyclerView(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public final void onStatusChanged(int checkedId) {
        switch (checkedId) {
            case R.id.statusAllButton:
                mode = 1101;
                sortTime.setVisibility(View.GONE);
                break;
            case R.id.statusSecondButton:
                mode = 1102;
                sortTime.setVisibility(View.GONE);
                break;
            case R.id.statusThirdButton:
                // The third tab uses the last chosen sort code instead of a fixed key, and only
                // this tab shows the sort bar.
                mode = type;
                sortTime.setVisibility(View.VISIBLE);
                break;
        }
        reloadGroups();
    }

    public final void onSortTypeChanged(int checkedId) {
        switch (checkedId) {
            case R.id.sort_type_address:
                type = 1103;
                break;
            case R.id.sort_type_name:
                type = 1106;
                break;
            case R.id.sort_type_online:
                type = 1104;
                break;
            case R.id.sort_type_run:
                type = 1105;
                break;
        }
        // Any sort choice sets mode straight to the new code and regroups without a new fetch.
        mode = type;
        reloadGroups();
    }

    public final void openDevice(Map<String, String> item) {
        // isNeedPay equal to 1 shows the pay toast and stops. A non-numeric value makes parseInt
        // throw.
        if (item.containsKey("isNeedPay") && Integer.parseInt(item.get("isNeedPay")) == 1) {
            ToastUtils2.show(getContext(), getResString(R.string.app_need_pay));
            return;
        }
        // A status value is required and must be numeric. A status of 20 ignores the click
        // silently.
        int state = Integer.parseInt(item.get("status"));
        if (state == 20) {
            return;
        }
        // Only devices with a "lat" entry that is not "0" open; otherwise the click does nothing.
        if (item.containsKey("lat") && !item.get("lat").equals("0")) {
            // This local map shadows the data field. It copies just the fields the detail screen
            // gets.
            Map<String, String> data = new HashMap<>();
            data.put("imei", item.get("imei"));
            data.put("name", item.get("name"));
            data.put("status", item.get("status"));
            data.put("statusTime", item.get("statusTime"));
            data.put("heartTime", item.get("heartTime"));
            data.put("gpsTime", item.get("gpsTime"));
            data.put("lat", item.get("lat"));
            data.put("lng", item.get("lng"));
            data.put("iconType", item.get("iconType"));
            // The event is posted sticky, so an EventBus subscriber that registers later still
            // receives it. The same fields also travel as Intent extras.
            EventBus.getDefault().postSticky(new IEvent(1, data));
            Bundle bundle = new Bundle();

            for (String key : data.keySet()) {
                bundle.putString(key, data.get(key));
            }
            startActivity(new Intent(getContext(), DeviceDetailActivity.class).putExtras(bundle));
        }
    }

}
