/*
 * Shows the home screen's device statistics and alarm summary, and sends a tapped alarm type on to
 * other screens. loadData stores the presenter and asks it to refresh. The StatisticsCallback then
 * gets the combined result, hides the loading indicator and fills three ring-chart and grid pairs
 * plus the alarm grid. Choosing an alarm filter in the dialog runs the same refresh-and-callback
 * path again. Tapping an alarm cell posts an EventBus event with that alarm id and closes the host
 * activity. initViews must bind views first, and it creates the filter helper before the
 * alarm-setting click handler that uses it.
 */
package com.ww.track.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ww.appcore.bean.AlarmSummaryBean;
import com.ww.appcore.bean.HomeDevTjBean;
import com.ww.appcore.bean.HomeListBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.OrgUserHomeStatistics;
import com.ww.appcore.bean.OrgUserHomeStatisticsAll;
import com.ww.track.R;
import com.ww.track.utils.AlarmFilterDialogHelper;
import com.ww.track.widget.RingChartView;

import app.widget.IconTextMapper;
import app.widget.ToolbarController;

import org.greenrobot.eventbus.EventBus;

import adapter.BaseListAdapter;

import util.ImmersiveBarUtils;
import util.Logger;

import presenter.HomePresenter;

import contract.StatisticsCallback;

import listitem.ListItem;

import summary.SummaryListItem;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页fragment
 */
public class HomeFragment extends MBaseFragment<StatisticsCallback, HomePresenter> {

    /**
     * These four fields stay null until ButterKnife.bind runs in initViews, through
     * HomeFragment_ViewBinding.
     */
    @BindView(R.id.alarm_setting)
    public View alarmSetting;
    @BindView(R.id.home_header)
    public RelativeLayout home_header;
    @BindView(R.id.ll_dev_sum)
    public LinearLayout ll_dev_sum;
    @BindView(R.id.ll_online_sum)
    public LinearLayout ll_online_sum;

    /**
     * Set from getPresenter in loadData rather than here; the filter listener in initAlarmFilter
     * reads this field when the filter changes.
     */
    public HomePresenter presenter;
    /**
     * Created in initAlarmFilter; the click handler from setAlarmSettingClick calls it, so it must
     * exist before the first tap.
     */
    public AlarmFilterDialogHelper alarmFilterHelper;

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(getContext());
    }

    @Override
    public StatisticsCallback createStatisticsCallback() {
        // Errors thrown while filling views are caught and printed, so a bad response can leave
        // the screen partly updated instead of crashing.
        return new StatisticsCallback() {
            @Override
            public void onStatisticsLoaded(OrgUserHomeStatisticsAll statisticsBean) {
                try {
                    // The indicator is hidden before any parsing, so it clears even if filling the
                    // views throws below.
                    hideLoading();
                    OrgUserHomeStatistics data = statisticsBean.getEnterpriseHomeStatisticsBean();
                    AlarmSummaryBean beans = statisticsBean.getDeviceAlarmBeans();

                    // With null statistics the count views keep whatever the previous load put
                    // there.
                    if (data != null) {
                        applyStatistics(data);
                    }

                    // A null or empty alarm list clears the alarm grid, so alarms from an earlier
                    // load do not stay on screen after a refresh that returns none.
                    if (beans != null && beans.getBeanList() != null && !beans.getBeanList().isEmpty()) {
                        //报警统计
                        List<HomeDevTjBean> list = new ArrayList<>();
                        for (AlarmSummaryBean.BeanListBean item : beans.getBeanList()) {
                            int alarmTypeId = item.getAlarmTypeId();
                            String alarmTypeName = item.getAlarmTypeName();
                            // Only the icon resource (first of the pair) is used; the label comes
                            // from the response's alarmTypeName.
                            Pair<Integer, String> statsInfo = IconTextMapper.getIconTextPair(getContext(), alarmTypeId);

                            list.add(new HomeDevTjBean(statsInfo.getFirst(), alarmTypeName, item.getAlarmCount(), alarmTypeId, true));
                        }

                        showDeviceAlarmList(list);
                    } else {
                        showDeviceAlarmList(new ArrayList<HomeDevTjBean>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 填充组织、设备信息
     *
     * @param data 统计数据
     */
    public final void applyStatistics(OrgUserHomeStatistics data) {
        TextView tvDeviceAll = (TextView) findView(R.id.tv_device_all);
        TextView tvDeviceAllOrg = (TextView) findView(R.id.tv_device_all_org);

        // Adding "" turns the int into a String, because TextView.setText(int) would treat the
        // number as a string resource id.
        tvDeviceAll.setText(data.getDeviceCount() + "");
        tvDeviceAllOrg.setText(data.getOrgCount() + "");

        //有线无线统计
        bindWiredSummary(data.getWiredDeviceCount(), data.getWirelessDeviceCount());

        //闲置设备统计
        TextView home_idl_sum = (TextView) findView(R.id.home_idl_sum);
        home_idl_sum.setText(data.getUnusedDeviceCount() + "");

        //设备在线统计
        bindActivitySummary(data.getStaticDeviceCount(), data.getSleepDeviceCount(), data.getMoveDeviceCount());

        //设备离线统计
        bindOfflineSummary(data.getOfflineLessThanOneDay(), data.getOfflineLessThanSevenDays(), data.getOfflineMoreThanSevenDays(), data.getOfflineDeviceCount());
    }

    //报警信息
    public void showDeviceAlarmList(List<HomeDevTjBean> items) {
        // Each call replaces the adapter and click listener, and the listener captures this call's
        // items, so a tapped position indexes the same list the grid shows.
        Logger.debug("=======================" + items.size());
        GridView gridView = (GridView) findView(R.id.gv);
        HomeListBean listBean1 = new HomeListBean();
        listBean1.resId = R.layout.item_statistics_pink;
        listBean1.list = items;
        gridView.setAdapter(new HomeListAdapter(listBean1));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    int alarmId = items.get(position).alarmId;
                    String alarmIdArr = alarmId + "";
                    // Type 22 is sent as "22,23" so the receiver gets both ids; any other id goes
                    // alone, for example 5 becomes "5".
                    if (alarmId == 22) {
                        alarmIdArr = "22,23";
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("alarmId", alarmIdArr);

                    // Posted before finish so the event is already on the bus when the activity
                    // closes; if getActivity returns null the throw is caught below.
                    EventBus.getDefault().post(new IEvent(34, params));

                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 离线
     *
     * @param inOneDay       //少于一天
     * @param inSevenDay     //少于7天
     * @param moreThanSeaven //大于7天
     * @param outline        //离线
     */
    public final void bindOfflineSummary(int inOneDay, int inSevenDay, int moreThanSeaven, int outline) {
        //环形图
        RingChartView ringChartOutline = (RingChartView) findView(R.id.ring_chart_outline);
        // The chart gets the total offline count as a fourth value, while the grid below lists
        // only the three age buckets.
        ringChartOutline.setOfflineData(inOneDay, inSevenDay, moreThanSeaven, outline);

        // These labels are fixed strings, not resources, so they are the same in every locale.
        HomeDevTjBean bean1 = new HomeDevTjBean("<1D", inOneDay, Color.parseColor("#FFFFD500"));
        HomeDevTjBean bean2 = new HomeDevTjBean("<7D", inSevenDay, Color.parseColor("#FFFF8A00"));
        HomeDevTjBean bean3 = new HomeDevTjBean("≥7D", moreThanSeaven, Color.parseColor("#FFFF3333"));


        List<HomeDevTjBean> list = new ArrayList<>();
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        GridView gridView = (GridView) findView(R.id.gv2);
        HomeListBean listBean1 = new HomeListBean();
        listBean1.resId = R.layout.item_statistics_blue_;
        listBean1.list = list;
        // A new adapter is built on every load, so each refresh replaces the grid's rows rather
        // than merging into them.
        gridView.setAdapter(new HomeListAdapter(listBean1));
    }

    // ===绘制有线无线统计

    /**
     * 绘制有线无线统计
     *
     * @param wiredDeviceCount    有线设备数量
     * @param wirelessDeviceCount 无线设备数量
     */
    public void bindWiredSummary(int wiredDeviceCount, int wirelessDeviceCount) {
        //环形图
        RingChartView ringChartWired = (RingChartView) findView(R.id.ring_chart_wire);
        // The wired and wireless counts feed both the chart and the two-row grid below, so both
        // views show the same numbers.
        ringChartWired.setWireData(wiredDeviceCount, wirelessDeviceCount);

        //设备列表1
        HomeDevTjBean bean1 = new HomeDevTjBean(getResString(R.string.txt_wired_devices), wiredDeviceCount, Color.parseColor("#3D93FB"));
        HomeDevTjBean bean2 = new HomeDevTjBean(getResString(R.string.txt_wireless_devices), wirelessDeviceCount, Color.parseColor("#FFC841"));

        List<HomeDevTjBean> list = new ArrayList<>();
        list.add(bean1);
        list.add(bean2);
        GridView gridView = (GridView) findView(R.id.gv1);
        HomeListBean listBean1 = new HomeListBean();
        listBean1.resId = R.layout.item_statistics_blue_;
        listBean1.list = list;
        gridView.setAdapter(new HomeListAdapter(listBean1));
    }

    /**
     * @param staticCount 静止设备数量
     * @param sleepCount  休眠设备数量
     * @param moveCount   运动设备数量
     */
    public final void bindActivitySummary(int staticCount, int sleepCount, int moveCount) {
        //环形图
        RingChartView ringChartActivity = (RingChartView) findView(R.id.ring_chart_activity);
        ringChartActivity.setActivityData(staticCount, sleepCount, moveCount);

        HomeDevTjBean bean1 = new HomeDevTjBean(getResString(R.string.txt_device_stat), staticCount, Color.parseColor("#3D93FB"));
        HomeDevTjBean bean2 = new HomeDevTjBean(getResString(R.string.txt_device_sleep), sleepCount, Color.parseColor("#FFFFC841"));
        HomeDevTjBean bean3 = new HomeDevTjBean(getResString(R.string.txt_device_move), moveCount, Color.parseColor("#1DD751"));


        List<HomeDevTjBean> list = new ArrayList<>();
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        GridView gridView = (GridView) findView(R.id.gv3);
        HomeListBean listBean1 = new HomeListBean();
        listBean1.resId = R.layout.item_statistics_blue_;
        listBean1.list = list;
        gridView.setAdapter(new HomeListAdapter(listBean1));
    }

    /**
     * One adapter class serves every grid: the layout id stored in the HomeListBean decides which
     * cell layout SummaryListItem inflates, pink for alarms and blue for the summaries.
     */
    public class HomeListAdapter extends BaseListAdapter<HomeListBean, HomeDevTjBean> {

        public HomeListAdapter(HomeListBean itemData) {
            super(itemData);
        }

        @Override
        public ListItem createItem(int parentPosition) {
            return new SummaryListItem(parentPosition, getData().resId);
        }
    }

    public final void initAlarmFilter() {
        //报警过滤选择箭头
        alarmFilterHelper = new AlarmFilterDialogHelper(getContext());
        // Any filter change shows the loading indicator and reloads the whole page; the statistics
        // callback hides the indicator again when results arrive.
        alarmFilterHelper.setOnFilterChangedListener(new AlarmFilterDialogHelper.OnFilterChangedListener() {
            @Override
            public void onFilterChanged(String alarmId) {
                //重新加载主页数据
                showLoading();

                presenter.refresh();
            }
        });

    }

    @Override
    public void loadData() {
        // Stored here so the filter listener can reuse it for later refreshes.
        presenter = getPresenter();
        showLoading(); //加载

        //开始统计数据加载
        presenter.refresh();
    }

    @Override
    public void initViews() {
        // Must run first: the bound fields, alarmSetting among them, are null until this call.
        ButterKnife.bind(this, getContentView());

        // 显示状态栏前景色
        ImmersiveBarUtils.setStatusBarColor(getActivity(), getResColor(R.color.color_status_bar));

        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        ToolbarController ctrl = new ToolbarController(getActivity(), toolbar);
        ctrl.showLeftIcon(true);
        ctrl.setTitle(getString(R.string.txt_home));
        // Called before setAlarmSettingClick because that handler calls the helper this creates.
        initAlarmFilter();

        setAlarmSettingClick();
    }

    /**
     * 过滤报警类型
     */
    public final void setAlarmSettingClick() {
        alarmSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alarmFilterHelper.showDialog(1002);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * HomeFragment_ViewBinding attaches this method to these three views through debounced click
     * listeners.
     */
    @OnClick({R.id.home_header, R.id.ll_dev_sum, R.id.ll_online_sum})
    public void divOnClick(View view) {
        view.getId();
    }
}
