/*
 * Shows a paged, filterable list of tracked devices for one account, where each row is a string
 * map with keys such as status, statusTime and imei. Presenter results come in through the view
 * callbacks and go to processDeviceList, which adds a statusTimeLabel to each map. For a plain
 * load it appends or replaces the page list; for a search it splits the result into local online
 * and offline buckets. A top tab group (all, online, offline) and an offline sub-tab group set the
 * online and leaveDays filters: in server mode a tab change refetches page 1, while in search or
 * IMEI-login mode it only swaps in a local bucket. The shared flags isSearch, isLoadMore and
 * isImeiLogin, together with currentPage, decide which list a row position refers to, so initView
 * must run before any data arrives.
 */
package com.ww.track.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.bigyu.dialoglibrary.LoadingDialogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.wanway.utils.common.Acache;
import com.wanway.utils.common.LogUtils;
import com.ww.appcore.bean.DevListCount;
import com.ww.appcore.bean.GroupBean;
import com.ww.baselibrary.uitls.eventbus.Event;
import com.ww.baselibrary.uitls.eventbus.EventBusUtil;
import com.ww.track.HttpUrl;
import com.ww.track.R;
import com.ww.track.activity.webview.WebDeviceSettingActivity;
import com.ww.track.adapter.VehicleListAdapter;
import com.ww.track.presenter.VehicleListChildPresenter;
import com.ww.track.utils.CommonUtils;
import com.ww.track.utils.ConvertUtils;
import com.ww.track.viewlayer.VehicelListChildView;
import com.ww.track.widget.ImgCenterEditText;
import com.ww.tracknew.cache.webutils.WebLangHelper;
import com.ww.tracknew.utils.VehicleMapNetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

/**
 * 车辆列表子fragment
 */
public class VehicleListChildFragment extends VehicleListBaseFragment<VehicelListChildView, VehicleListChildPresenter> {


    /**
     * Tab buttons whose labels get a count appended by setTabCount or setTabCountForSearch, as the
     * label text followed by "(n)".
     */
    RadioButton tb_all;
    RadioButton tb_online;
    RadioButton tb_offline;

    /**
     * Both are created by setListView on the first data delivery and stay null until then, which
     * is why handleCanLoadMore and setAdapterData check for null first.
     */
    public LFRecyclerView mRecyclerView;
    public VehicleListAdapter mAdapter;

    /**
     * Assigned in initData; setGetData skips its requests while this is still null.
     */
    private VehicleListChildPresenter presenter;

    //全部列表
    private List<Map<String, String>> mDeviceList = new ArrayList<>();
    //在线列表
    private List<Map<String, String>> mDeviceOnLineList = new ArrayList<>();
    //1天内
    private List<Map<String, String>> mDeviceOffLine1List = new ArrayList<>();
    //7天内
    private List<Map<String, String>> mDeviceOffLine7List = new ArrayList<>();
    //超过7天
    private List<Map<String, String>> mDeviceOffLine7MList = new ArrayList<>();
    //离线二级列表
    private List<Map<String, String>> mDeviceOffLineAllList = new ArrayList<>();

    /**
     * Points at whichever bucket was last handed to the adapter by setAdapterData or chosen by
     * setShownDevList. It is a reference, not a copy, so rebuilding the buckets changes what it
     * holds in place. Row clicks in search or IMEI mode index into it.
     */
    private List<Map<String, String>> mDeviceShownList = null;

    /**
     * Receives each trimmed keyword from the text watcher; setSearchListener debounces it so only
     * the last edit within 300 ms sends a request.
     */
    private PublishSubject<String> mPublisSubject = PublishSubject.create();

    /**
     * 1-based page number sent to getVehicleList. Refresh, tab changes and search edits reset it
     * to 1, and only onLoadMore increments it.
     */
    private int currentPage = 1;

    /**
     * Set by onLoadMore and cleared by setListView once the page is shown. While it is set,
     * processDeviceList appends instead of replacing, and further load-more triggers are ignored.
     */
    private boolean isLoadMore = false;

    /**
     * When true, tab changes pick from buckets built from the last search result instead of asking
     * the server, and paging gestures are disabled.
     */
    private boolean isSearch = false;

    /**
     * Online filter sent with each paged request: -1 for the all tab, 120 for the online tab, 10
     * for any offline sub-tab. It is kept so refresh and load-more reuse the current tab's filter.
     */
    private int online = -1;

    /**
     * Companion to online: 0 outside the offline tab, then 1, 7 or 8 per offline sub-tab, and -1
     * for all offline.
     */
    private int leaveDays = 0;

    private RadioGroup rg_status_tab;
    private RadioGroup rg_status_offline_tab;
    public LinearLayout ll_offline;
    public ImgCenterEditText et_search_content;
    private VehicleMapNetworkUtils vehicleMapNetworkUtils;
    private LoadingDialogUtils loadingDialogUtils;

    /**
     * Besides the request size, this is the load-more threshold: a page with fewer rows is treated
     * as the last one.
     */
    public static final int PAGE_SIZE = 20;

    @Override
    public void initView() {
        // The views stored by these lookups are used by the presenter callbacks and by setData, so
        // this must run before any data is delivered.
        setStatusTab();
        setSearchListener();
        initWidget();
        loadingDialogUtils = new LoadingDialogUtils(getContext());
        vehicleMapNetworkUtils = new VehicleMapNetworkUtils(getContext());
    }

    private void initWidget() {
        tb_all = (RadioButton) findViewById(R.id.rb_vehicle_tab_all);
        tb_online = (RadioButton) findViewById(R.id.rb_vehicle_tab_online);
        tb_offline = (RadioButton) findViewById(R.id.rb_vehicle_status_offline);
    }

    @Override
    public VehicleListChildPresenter createPresenter() {
        return new VehicleListChildPresenter(getContext());
    }

    @Override
    public VehicelListChildView createView() {
        return new VehicelListChildView() {
            @Override
            public void onVehicleList(List<Map<String, String>> list) {
                // A null result becomes an empty list so that handleCanLoadMore turns load-more
                // off and processDeviceList can iterate; on a plain load this clears the shown
                // rows.
                if (list != null) {
                    setListFragmentData(list);
                } else {
                    setListFragmentData(new ArrayList<>());
                }
            }

            @Override
            public void onListCount(DevListCount devListCount) {
                setTabCount(devListCount);
            }

            @Override
            public void onSearchList(List<Map<String, String>> list) {
                // isSearch is set before delegating so that handleCanLoadMore disables paging and
                // processDeviceList takes its search branch.
                isSearch = true;
                setListFragmentData(list);
            }

            @Override
            public void onGroupList(List<GroupBean> list) {

            }
        };
    }

    @Override
    public void initData() {
        presenter = getPresenter();
    }

    /**
     * 外部调用获取数据
     */
    public void setGetData(int accountId) {
        // Paging and search state are reset even when the method returns early below; mAccountId
        // is kept for later requests.
        mAccountId = accountId;
        isSearch = false;
        currentPage = 1;
        if (et_search_content == null)
            return;

        //非imei登录且搜索框有内容时先清空搜索框
        if (!isImeiLogin && !TextUtils.isEmpty(et_search_content.getText().toString())) {
            et_search_content.setText("");
            return;
        }
        if (presenter != null) {
            // Page 1 is requested with the current tab's filters, and the totals for the tab
            // labels are requested separately.
            presenter.getVehicleList(PAGE_SIZE, currentPage, mAccountId, online, leaveDays);
            presenter.getListCount(mAccountId);
        }
    }

    public void setData(List<Map<String, String>> list) {
        // IMEI-login path: the full list is supplied locally rather than paged from the server.
        LogUtils.e("imei登录 setData");
        isImeiLogin = true;
        isSearch = false;
        // processDeviceList runs first so the maps carry statusTimeLabel before being bucketed.
        // setFilterDeviceList then resets mDeviceList to exactly this list, and setCheckedData
        // shows the bucket for the tab currently checked.
        processDeviceList(list);
        setFilterDeviceList(list);
        setCheckedData(rg_status_tab.getCheckedRadioButtonId());
    }

    /**
     * 设置列表数据 并且判断loadMore
     *
     * @param list
     */
    public void setListFragmentData(List<Map<String, String>> list) {
        // This runs before processDeviceList. On the very first delivery mRecyclerView is still
        // null, so nothing changes here and setListView's defaults apply instead.
        handleCanLoadMore(list);
        processDeviceList(list);
    }

    /**
     * 搜索时禁止加载更多和刷新，否则根据数量判断是否可加载更多
     *
     * @param list
     */
    public void handleCanLoadMore(List<Map<String, String>> list) {

        // Search requests carry no page number, so both pull-to-refresh and load-more are switched
        // off while search results are shown.
        if (isAdded() && isSearch && mRecyclerView != null) {
            mRecyclerView.setLoadMore(false);
            mRecyclerView.setRefresh(false);
            return;
        }

        // Refresh is switched back on here because an earlier search may have disabled it. For
        // example, a page of 20 rows enables load-more, while a page of 13 marks the last page and
        // disables it.
        if (isAdded() && mRecyclerView != null) {
            mRecyclerView.setRefresh(true);
            if (list != null && list.size() >= PAGE_SIZE) {
                LogUtils.e("loadMore:" + true);
                mRecyclerView.setLoadMore(true);
            } else {
                LogUtils.e("loadMore:" + false);
                mRecyclerView.setLoadMore(false);
            }
        }
    }

    /**
     * 设置搜索监听
     */
    private void setSearchListener() {
        et_search_content = (ImgCenterEditText) findViewById(R.id.et_search_content);

        ImageButton ib_clear = (ImageButton) findViewById(R.id.ib_clear);

        // Under device login the search bar is hidden, but the listeners below are still attached.
        if (Acache.get().getBoolean("is_device_login")) {
            RelativeLayout rl_search_container = (RelativeLayout) findViewById(R.id.rl_search_container);
            rl_search_container.setVisibility(View.GONE);
        }

        // debounce drops intermediate keystrokes, and observeOn moves the presenter calls onto the
        // main thread, since their results update views. A non-empty keyword searches; an empty
        // one returns to the paged list with the current filters.
        mPublisSubject
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.isEmpty(s)) {
                            presenter.getSearchList(s, mAccountId,false);
                        } else {
                            // currentPage here has just been reset to 1 by the text watcher that
                            // published this keyword.
                            presenter.getVehicleList(PAGE_SIZE,currentPage, mAccountId, online, leaveDays);
                            presenter.getListCount(mAccountId);
                        }
                    }
                }).subscribe();

        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.e("按键搜索" + actionId);
                // Search, done and next keys request results immediately, without waiting for the
                // debounce.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {

                    if (et_search_content.getText().toString().trim().length() > 0) {
                        String content = et_search_content.getText().toString().trim();
                        currentPage = 1;
                        isSearch = true;
                        presenter.getSearchList(content, mAccountId,true);
                        ib_clear.setVisibility(View.VISIBLE);
                    } else {
                        //如果搜索框内为空则显示首页数据
                        currentPage = 1;
                        isSearch = false;
                        presenter.getVehicleList(PAGE_SIZE,currentPage, mAccountId, online, leaveDays);
                        presenter.getListCount(mAccountId);
                        ib_clear.setVisibility(View.GONE);
                    }

                    // The keyboard is hidden, and returning true consumes the action so the editor
                    // does not apply its default handling as well.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //强制隐藏键盘
                    }
                    return true;
                }
                return false;
            }
        });
        et_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit resets paging and sets isSearch from whether the trimmed text is
                // empty, before the debounced request goes out. Text made only of spaces therefore
                // counts as cleared.
                String keyword = s.toString().trim();
                LogUtils.e("输入改变:" + keyword);
                if (keyword.length() != 0) {
                    currentPage = 1;
                    isSearch = true;
                    ib_clear.setVisibility(View.VISIBLE);
                } else {
                    currentPage = 1;
                    isSearch = false;
                    ib_clear.setVisibility(View.GONE);
                }

                mPublisSubject.onNext(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.e("改变完成");
            }
        });

        // setText("") fires the text watcher, which publishes an empty keyword and so reloads the
        // paged list after the debounce. The lines that follow restate the state the watcher has
        // just set.
        ib_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("清空");
                //清空时
                et_search_content.setText("");
                currentPage = 1;
                isSearch = false;
                ib_clear.setVisibility(View.GONE);
                et_search_content.clearFocus();
            }
        });
    }

    private void setStatusTab() {
        LinearLayout vehicleStatusTab = (LinearLayout) findViewById(R.id.vehicle_status_tab);
        rg_status_tab = vehicleStatusTab.findViewById(R.id.rg_vehicle_tab);
        // Default buttons are checked before the listeners are attached, so these initial checks
        // do not call setCheckedData or send a request.
        rg_status_tab.check(R.id.rb_vehicle_tab_all);

        ll_offline = (LinearLayout) findViewById(R.id.vehicle_status_offline_tab);
        rg_status_offline_tab = ll_offline.findViewById(R.id.rg_vehicle_offline_tab);
        rg_status_offline_tab.check(R.id.rb_vehicle_offline_all);


        rg_status_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.e("全部 在线 离线");
                LogUtils.e("isSearch:" + isSearch);
                LogUtils.e("isImeiLogin:" + isImeiLogin);
                // Every top-tab change goes through setCheckedData, which either refetches or
                // switches to a local bucket.
                setCheckedData(checkedId);
            }
        });

        rg_status_offline_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.e("子tab 改变事件");
                setOfflineCheckedData(checkedId);
            }
        });
    }

    private void setAdapterData(List<Map<String, String>> datalist) {
        // Does nothing before setListView has made the adapter. Otherwise it records the list
        // shown so that row clicks map positions to the right maps.
        if (mAdapter == null)
            return;
        mAdapter.setData(datalist);
        mAdapter.notifyDataSetChanged();
        mDeviceShownList = datalist;
    }

    /**
     * 根据状态分类数据
     */
    private void setFilterDeviceList(List<Map<String, String>> list) {
        // All six buckets are emptied first, so repeated calls rebuild the buckets rather than
        // adding to them.
        mDeviceList.clear();
        mDeviceOnLineList.clear();
        mDeviceOffLineAllList.clear();
        mDeviceOffLine1List.clear();
        mDeviceOffLine7List.clear();
        mDeviceOffLine7MList.clear();

        mDeviceList.addAll(list);

        for (Map<String, String> map : list) {
            // Integer.parseInt throws NumberFormatException when status is missing or not numeric.
            // Status 0 or 1 counts as online and 10 or 30 as offline; any other code lands only in
            // the all list.
            int status = Integer.parseInt(map.get("status"));
            if (status == 1 || status == 0)
                mDeviceOnLineList.add(map);
            else if (status == 10 || status == 30) {
                // An offline row without statusTime stays in the all list but joins no offline
                // bucket.
                if (!map.containsKey("statusTime"))
                    continue;

                int days = ConvertUtils.getPeriodTime(Long.parseLong(map.get("statusTime")), "days");

                // The buckets overlap: 0 or 1 days goes into both the 1-day and 7-day lists, 5
                // days only into the 7-day list, and 9 days only into the over-7 list. Every
                // offline row with a time also goes into the offline-all list.
                if (days <= 1) {
                    mDeviceOffLine1List.add(map);
                }

                if (days <= 7) {
                    mDeviceOffLine7List.add(map);
                }

                if (days > 7) {
                    mDeviceOffLine7MList.add(map);
                }

                mDeviceOffLineAllList.add(map);
            }
        }
    }

    /**
     * 设置tab选中的数据
     */
    private void setCheckedData(int checkedId) {
        // In local mode each case just swaps in a bucket. Otherwise it stores the tab's filters
        // and requests page 1, and the response returns through onVehicleList.
        switch (checkedId) {
            case R.id.rb_vehicle_tab_all:
                LogUtils.e("tab选择全部");
                online = -1;
                leaveDays = 0;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceList);
                } else {
                    currentPage = 1;
                    isLoadMore = false;
                    getPresenter().getVehicleList(PAGE_SIZE,currentPage, mAccountId, online, 0);
                }
                // The offline sub-tab row is visible only under the offline tab.
                ll_offline.setVisibility(View.GONE);
                break;
            case R.id.rb_vehicle_tab_online:
                LogUtils.e("tab选择在线");
                online = 120;
                leaveDays = 0;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceOnLineList);
                } else {
                    currentPage = 1;
                    isLoadMore = false;
                    presenter.getVehicleList(PAGE_SIZE,1, mAccountId, 120, 0);
                }
                ll_offline.setVisibility(View.GONE);
                break;
            case R.id.rb_vehicle_status_offline:
                LogUtils.e("tab选择离线");
                if (isSearch || isImeiLogin) {
                    // The sub-tab's checked id is reused, so returning to the offline tab restores
                    // the last offline sub-filter.
                    setOfflineCheckedData(rg_status_offline_tab.getCheckedRadioButtonId());
                } else {
                    LogUtils.e("button Id:" + rg_status_offline_tab.getCheckedRadioButtonId());
                    setOfflineCheckedData(rg_status_offline_tab.getCheckedRadioButtonId());
                }
                ll_offline.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other id, such as -1 when nothing is checked, is handled like the all tab.
                LogUtils.e("tab选择全部 default");
                online = -1;
                leaveDays = 0;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceList);
                } else {
                    currentPage = 1;
                    isLoadMore = false;
                    getPresenter().getVehicleList(PAGE_SIZE,currentPage, mAccountId, online, 0);
                }
                ll_offline.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置离线tab中的数据
     *
     * @param checkedId
     */
    private void setOfflineCheckedData(int checkedId) {
        // Every case stores online = 10 plus its leaveDays, so refresh and load-more keep the
        // sub-filter.
        switch (checkedId) {
            case R.id.rb_vehicle_offline_one_day:
                LogUtils.e("离线tab  1天内");
                online = 10;
                leaveDays = 1;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceOffLine1List);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1, mAccountId, 10, 1);
                }
                break;
            case R.id.rb_vehicle_offline_seven_day:
                LogUtils.e("离线tab  7天内");
                online = 10;
                leaveDays = 7;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceOffLine7List);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1, mAccountId, 10, 7);
                }
                break;
            case R.id.rb_vehicle_offline_more_week:
                LogUtils.e("离线tab  7天以上");
                online = 10;
                // 8 is the value sent for the sub-tab whose local counterpart is the over-7-days
                // bucket.
                leaveDays = 8;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceOffLine7MList);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1, mAccountId, 10, 8);
                }
                break;
            case R.id.rb_vehicle_offline_all:
                LogUtils.e("离线tab  全部");
                online = 10;
                leaveDays = -1;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceOffLineAllList);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1, mAccountId, 10, -1);
                }
                break;
            default:
                online = 10;
                leaveDays = -1;
                if (isSearch || isImeiLogin) {
                    setAdapterData(mDeviceOffLineAllList);
                } else {
                    isLoadMore = false;
                    currentPage = 1;
                    presenter.getVehicleList(PAGE_SIZE,1, mAccountId, 10, -1);
                }

                break;
        }
    }

    /**
     * 首先判断是否为搜索 -> 是搜索则根据状态过滤列表和计算总数 再按当前tab填充数据
     * -> 不是搜索判断是pulldown还是loadmore
     *
     * @param list
     */
    private void processDeviceList(List<Map<String, String>> list) {
        // The maps are labelled in place first, so the adapter and every bucket share the same
        // labelled maps.
        for (Map<String, String> map : list) {
            setStatusTime(map);
        }

        // A search result rebuilds every bucket, and the tab counts come from the local list sizes
        // rather than the server. The adapter is created here if no earlier load has made it.
        if (isSearch) {
            setFilterDeviceList(list);
            setTabCountForSearch();
            setShownDevList();
            if (mAdapter == null) {
                setListView();
                // The call in setListFragmentData saw a null recycler, and setListView enables
                // load-more by default, so the search rules are applied again here.
                handleCanLoadMore(list);
            }
            mAdapter.setData(mDeviceShownList);
            mAdapter.notifyDataSetChanged();
            return;
        }

        // Load-more appends, so two pages of 20 give 40 rows; a refresh or tab change replaces the
        // list with the new page.
        if (isLoadMore) {
            mDeviceList.addAll(list);
        } else {
            mDeviceList.clear();
            mDeviceList.addAll(list);
        }
        setListView();
    }

    private void setTabCountForSearch() {
        // Counts come from the local buckets. The offline count uses the offline-all list, which
        // leaves out rows with other status codes and offline rows without statusTime.
        tb_all.setText(getStringRes(R.string.vehicle_all) + "(" + mDeviceList.size() + ")");
        tb_online.setText(getStringRes(R.string.vehicle_online) + "(" + mDeviceOnLineList.size() + ")");
        tb_offline.setText(getStringRes(R.string.vehicle_offline) + "(" + mDeviceOffLineAllList.size() + ")");
    }

    /**
     * 根据服务器接口返回的数量设置tab总数
     *
     * @param devListCount
     */
    private void setTabCount(DevListCount devListCount) {
        // Totals come from the server's count response, not from the rows loaded so far.
        tb_all.setText(getStringRes(R.string.vehicle_all) + "(" + devListCount.getTotal() + ")");
        tb_online.setText(getStringRes(R.string.vehicle_online) + "(" + devListCount.getOnlineTotal() + ")");
        tb_offline.setText(getStringRes(R.string.vehicle_offline) + "(" + devListCount.getOfflineTotal() + ")");
    }

    /**
     * 显示离线天数时长
     *
     * @param map
     */
    private void setStatusTime(Map<String, String> map) {
        // Chooses the unit from the period ConvertUtils returns: 0 days and 0 hours with 25
        // minutes gives 25 plus the minute string, 0 days and 3 hours gives 3 plus the hour
        // string, and 4 days gives 4 plus the day string. Maps without statusTime stay unlabelled,
        // and an existing label is overwritten.
        if (map.containsKey("statusTime")) {
            String timestamp = map.get("statusTime");
            int days = ConvertUtils.getPeriodTime(Long.parseLong(timestamp), "days");
            if (days <= 60) {
                if (days == 0) {
                    int hours = ConvertUtils.getPeriodTime(Long.parseLong(timestamp), "hours");
                    if (hours < 1) {
                        int minutes = ConvertUtils.getPeriodTime(Long.parseLong(timestamp), "minutes");
                        map.put("statusTimeLabel", minutes + getStringRes(R.string.minute));
                    } else {
                        map.put("statusTimeLabel", hours + getStringRes(R.string.hour));
                    }
                } else {
                    map.put("statusTimeLabel", days + getStringRes(R.string.day));
                }
            } else {
                map.put("statusTimeLabel", days + getStringRes(R.string.day));
            }
        }
    }

    /**
     * 设置列表单rv
     */
    private void setListView() {
        // The first call builds the recycler view, registering one VehicleDetail instance as the
        // click, refresh/load-more and scroll listener. The adapter is seeded with mDeviceList.
        if (mAdapter == null) {
            VehicleDetail detail = new VehicleDetail();
            mRecyclerView = (LFRecyclerView) findViewById(R.id.myrecycleview);
            mRecyclerView.setLoadMore(true);
            mRecyclerView.setRefresh(true);
            mRecyclerView.setNoDateShow();
            mRecyclerView.setAutoLoadMore(true);
            mRecyclerView.setOnItemClickListener(detail);
            mRecyclerView.setLFRecyclerViewListener(detail);
            mRecyclerView.setScrollChangeListener(detail);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mAdapter = new VehicleListAdapter(getContext(), mDeviceList);
            mRecyclerView.setAdapter(mAdapter);
            // Under IMEI login the whole list arrives at once, so load-more is turned off.
            if (isImeiLogin) {
                LogUtils.e("imei 禁止登录 没有下拉刷新  上拉加载更多");
                mRecyclerView.setRefresh(true);
                mRecyclerView.setLoadMore(false);
            }
        } else {
            // Later calls stop the pending gesture's spinner and show the updated list. Clearing
            // isLoadMore here lets the next onLoadMore go through.
            if (isLoadMore) {
                mRecyclerView.stopLoadMore();
                mAdapter.setData(mDeviceList);
                mAdapter.notifyDataSetChanged();
                isLoadMore = false;
            } else {
                mRecyclerView.stopRefresh(true);
                mAdapter.setData(mDeviceList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据tab选中状态确定显示的列表数据
     */
    private void setShownDevList() {
        // Maps the checked tab to its bucket; an unrecognised id keeps the previous selection.
        switch (rg_status_tab.getCheckedRadioButtonId()) {
            case R.id.rb_vehicle_tab_all:
                mDeviceShownList = mDeviceList;
                break;
            case R.id.rb_vehicle_tab_online:
                mDeviceShownList = mDeviceOnLineList;
                break;
            case R.id.rb_vehicle_status_offline:
                setOfflineShownDevList();
                break;
            default:
                break;
        }
    }

    private void setOfflineShownDevList() {
        switch (rg_status_offline_tab.getCheckedRadioButtonId()) {
            case R.id.rb_vehicle_offline_all:
                mDeviceShownList = mDeviceOffLineAllList;
                break;
            case R.id.rb_vehicle_offline_more_week:
                mDeviceShownList = mDeviceOffLine7MList;
                break;
            case R.id.rb_vehicle_offline_one_day:
                mDeviceShownList = mDeviceOffLine1List;
                break;
            case R.id.rb_vehicle_offline_seven_day:
                mDeviceShownList = mDeviceOffLine7List;
                break;
            default:
                break;
        }
    }

    /**
     * 国家岸获取更多设置的语言包
     */
    private void getCommonLang(String imei) {
        //获取配置表中语言信息
        final String dataLanguage = Acache.get().getLanguage("language");
        // The loading dialog stays up until the callback. Navigation happens only on success; on
        // failure the returned message is shown as a toast.
        if (WebLangHelper.getWebLangHelper().checkIsNeedUpdate(dataLanguage)) {
            //需要获取国家岸语言包
            loadingDialogUtils.show();
            vehicleMapNetworkUtils.getCommonLang(dataLanguage, new Function2<Boolean, String, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean, String s) {
                    loadingDialogUtils.dismiss();
                    if (aBoolean) {
                        //获取成功
                        jump2More(imei);
                    } else {
                        ToastUtils.showShort(s);
                    }
                    return null;
                }
            });
        } else {
            // No language update is needed, so navigation happens directly.
            jump2More(imei);
        }
    }

    /**
     * 跳转设备设置页面
     */
    private void jump2More(String imei) {
        // The imei is passed both as an extra and inside the URL built by CommonUtils.getUrlData.
        Intent intent = new Intent();
        intent.setClass(getContext(), WebDeviceSettingActivity.class);
        intent.putExtra("imei", imei);
        intent.putExtra("url", CommonUtils.getUrlData(HttpUrl.DEVICE_SETTING_WEB_URL, imei));
        startActivity(intent);
    }

    /**
     * A single instance handles row clicks, pull-to-refresh, load-more and scroll callbacks for
     * the recycler view.
     */
    class VehicleDetail implements OnItemClickListener, LFRecyclerView.LFRecyclerViewListener, LFRecyclerView.LFRecyclerViewScrollChange {
        @Override
        public void onClick(int position) {
            Map<String, String> deviceBean;
            // While searching or with IMEI login, positions index the filtered list on screen;
            // otherwise they index the full paged list.
            if (isSearch || isImeiLogin) {
                deviceBean = mDeviceShownList.get(position);
            } else {
                deviceBean = mDeviceList.get(position);
            }

            if (deviceBean.containsKey("isNeedPay")) {
                int serviceIsArrears = Integer.parseInt(deviceBean.get("isNeedPay"));
            }
            // A device with status 20 opens the settings page, after the language check, instead
            // of posting the selection event.
            int status = Integer.parseInt(deviceBean.get("status"));
            if (status == 20) {
                getCommonLang(deviceBean.get("imei"));
                return;
            }

            if (deviceBean.containsKey("lat") && (deviceBean.get("lat")).equals("0")) {
            }

            // Every other status posts the imei through EventBusUtil with event code 100002 for
            // subscribers to act on.
            EventBusUtil.sendEvent(new Event<>(100002, deviceBean.get("imei")));
        }

        @Override
        public void onLongClick(int position) {

        }

        @Override
        public void onRefresh() {
            // Resets paging and reloads page 1 plus the counts with the current filters. The
            // refresh spinner is stopped after 1000 ms whether or not the response has arrived.
            isLoadMore = false;
            currentPage = 1;
            presenter.getVehicleList(PAGE_SIZE,currentPage, mAccountId, online, leaveDays);
            presenter.getListCount(mAccountId);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView != null) {
                        mRecyclerView.stopRefresh(true);
                    }
                }
            }, 1000);
        }

        @Override
        public void onLoadMore() {
            // setAutoLoadMore can fire this again while a page is still pending; the flag ignores
            // those triggers until setListView clears it.
            if (isLoadMore) {
                return;
            }
            isLoadMore = true;
            // The page number is advanced before the request, so after page 1 this asks for page 2
            // with the same online and leaveDays filters.
            currentPage = currentPage + 1;
            presenter.getVehicleList(PAGE_SIZE,currentPage, mAccountId, online, leaveDays);
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView != null) {
                        mRecyclerView.stopLoadMore();
                    }
                }
            }, 1000);
        }

        @Override
        public void onRecyclerViewScrollChange(View view, int i, int i1) {

        }
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies every view id looked up by findViewById in this class.
        return R.layout.vehicle_list_child_fragment_ww;
    }
}
