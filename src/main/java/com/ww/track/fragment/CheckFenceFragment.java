/*
 * Shows one device's electronic fences on a Baidu map, one fence at a time, and lets the user page
 * through them and delete them. A sticky EventBus event supplies the device IMEI and the fence
 * list, which is filtered to circles and polygons. initView then requests the device detail, and
 * either outcome of that request draws the fence at currentIndex through showFence, which sends it
 * to the circle or the polygon renderer. The previous, next and delete buttons move or remove that
 * shared index. Deletion passes a click-interval check before the API call, and
 * DeleteFenceCallback calls back into removeCurrentFence.
 */
package com.ww.track.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.permission.ClickIntervalChecker;
import app.widget.MapManager;
import app.widget.ToolbarController;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.FenceList;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AgreementUtils;

import org.aspectj.runtime.reflect.Factory;

import util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import status.ItemStatusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import dialog.DialogBuilder;

/**
 * 查看电子围栏
 */

public class CheckFenceFragment extends BaseFragment {
    /**
     * Static join point describing deleteFence, built once in the static initializer; deleteFence
     * uses it on each call to create the join point handed to the click-interval advice.
     */
    public static JoinPoint.StaticPart deleteFenceStaticPart;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.mapView)
    public MapView mapView;
    public MapManager mapHelper;

    public LatLng deviceLatLng;
    public DeviceDetailBean deviceDetail;
    public int course;
    public int deviceStatus;
    public int iconId;

    @BindView(R.id.tv_pager_marker)
    public TextView pagerMarkerTv;
    @BindView(R.id.title)
    public TextView titleTv;
    @BindView(R.id.tv_subtitle)
    public TextView subTv;
    @BindView(R.id.tv_message)
    public TextView messageTv;
    @BindView(R.id.tv_check_fence_radius)
    public TextView radiusTv;

    /**
     * Fences shown by this page, set by onEvent. It stays null until the type 6 event arrives,
     * which is why loadDeviceInfo checks it before drawing.
     */
    public List<FenceList.FenceBean> fences;

    /**
     * Device IMEI taken from the sticky event; if it is still empty, initView shows a toast
     * instead of loading device detail.
     */
    public String imei = "";
    /**
     * Index into fences of the fence on screen. It is changed by the previous and next buttons and
     * by removeCurrentFence, and each of those checks the bounds before moving it.
     */
    public int currentIndex = 0;

    static {
        initJoinPoints();
    }

    //切面所需的静态连接点
    public static void initJoinPoints() {
        Factory factory = new Factory("CheckFenceFragment.java", CheckFenceFragment.class);
        deleteFenceStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "deleteFence", "com.ww.track.fragment.CheckFenceFragment", "java.lang.String", "fenceId", "",
                        "void"), 168);
    }

    //供DeleteFenceCallback调用父类的受保护方法
    public static void hideLoadingOf(CheckFenceFragment fragment) {
        fragment.hideLoading();
    }

    public static String getResStringOf(CheckFenceFragment fragment, int resId) {
        return fragment.getResString(resId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_fence;
    }


    @Override
    public void initView() {
        // Registering delivers the sticky type 6 event here, so imei and fences are filled before
        // the empty check below.
        EventBus.getDefault().register(this);

        ToolbarController toolbarController = new ToolbarController(getActivity(), mToolbar);
        toolbarController.setBackEnabled(true);
        toolbarController.setTitle(getResString(R.string.check_fence));

        mapHelper = new MapManager(getContext(), mapView);
        mapHelper.setZoom(15);

        if (!TextUtils.isEmpty(imei)) {
            loadDeviceInfo();
        } else {
            showToast(getResString(R.string.Tab15) + "!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mapHelper.onDestroy();

        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) {
            return;
        }
        // Only event type 6 carries the fence data; other types are ignored.
        if (event.getType() == 6) {
            imei = event.getString("imei");

            fences = event.getList("fenceList", FenceList.FenceBean.class);

            //只保留圆形(type 2)和多边形(type 3)围栏
            for (int i = 0; i < fences.size(); i++) {
                FenceList.FenceBean bean = fences.get(i);
                // Removing at i shifts the next element into slot i, so i is stepped back to
                // recheck that slot. For example, with types [2, 1, 3], the type 1 fence is
                // removed at i=1, i drops to 0, and the loop then checks the type 3 fence at 1.
                if (bean.getType() != 2 && bean.getType() != 3) {
                    fences.remove(i);
                    i--;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mapHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        mapHelper.onResume();
    }


    @OnClick({R.id.btn_back, R.id.btn_delete, R.id.btn_previous, R.id.btn_next})
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                //返回
                getActivity().finish();
                break;

            case R.id.btn_delete:
                //删除
                new DialogBuilder(getContext())
                        .create()
                        .setTitle(getResString(R.string.tips))
                        .setMessage(getResString(R.string.mine_quit_sure) + getResString(R.string.fence) + "?")
                        .setPositiveButton(new DialogBuilder.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // currentIndex is read when the dialog is confirmed, not when it
                                // opens, so the fence on screen at that moment is the one deleted.
                                FenceList.FenceBean fence = fences.get(currentIndex);
                                if (fence != null) {
                                    deleteFence("" + fence.getFenceId());
                                }
                            }
                        })
                        .show();
                break;

            case R.id.btn_previous:
                //上一条
                if (currentIndex > 0) {
                    // The index only moves inside 0..size-1. With 3 fences, next stops at 2 and
                    // previous at 0, so taps at the ends do nothing.
                    currentIndex--;
                    showFence(currentIndex);
                }
                break;

            case R.id.btn_next:
                //下一条
                if (currentIndex < fences.size() - 1) {
                    currentIndex++;
                    showFence(currentIndex);
                }
                break;
        }
    }

    //防重复点击：经切面检查点击间隔后再执行删除
    public final void deleteFence(String fenceId) {
        // Instead of sending the request directly, builds a join point for this call and passes
        // it, with the ClickIntervalChecker aspect, to deleteFenceAdvice, which decides whether
        // the body runs.
        JoinPoint joinPoint = Factory.makeJP(deleteFenceStaticPart, this, this, fenceId);
        deleteFenceAdvice(this, fenceId, joinPoint, ClickIntervalChecker.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void deleteFenceBody(CheckFenceFragment fragment, String fenceId, JoinPoint joinPoint) {
        // Shows the loading indicator that DeleteFenceCallback hides on success or failure; the
        // request is scheduled through RxUtils.applySchedulers bound to this fragment.
        fragment.showLoading();
        ApiService.getInstance().deleteFence(fenceId).compose(RxUtils.applySchedulers(fragment))
                .subscribe(new DeleteFenceCallback(fragment, fragment.getContext(), Boolean.FALSE));
    }

    public static final void deleteFenceAdvice(CheckFenceFragment fragment, String fenceId, JoinPoint joinPoint,
                                               ClickIntervalChecker checker, ProceedingJoinPoint proceedingJoinPoint) {
        Log.e("AvoidRepeatClickAspectj", "检测重复点击事件");
        // When the checker refuses, no request is sent and no loading indicator appears; the log
        // line is the only trace.
        if (checker.isClickAllowed()) {
            deleteFenceBody(fragment, fenceId, proceedingJoinPoint);
        } else {
            Log.e("AvoidRepeatClickAspectj", "时间间隔太短");
        }
    }

    //删除围栏结果
    public final void removeCurrentFence() {
        int originSize = fences.size();
        fences.remove(currentIndex);

        // With 3 fences and currentIndex 2, the list shrinks to 2, so index 2 is out of range and
        // moves to 1. With currentIndex 1, the index stays 1 and now points at the fence that
        // followed the deleted one. With a single fence, the page closes because nothing is left
        // to show.
        if (currentIndex == 0 && originSize == 1) {
            //只有一条，删除后直接关闭页面
            getActivity().finish();
            return;
        } else if (currentIndex > 0 && currentIndex == originSize - 1) {
            //最后一条，手动移动角标位置
            currentIndex--;
        } //else 不处理，直接刷新

        //刷新当前数据
        showFence(currentIndex);
    }

    //显示围栏
    public final void showFence(int index) {
        // Guards only against an empty list; a non-empty list still needs an index in range, which
        // the callers keep.
        if (fences.isEmpty()) {
            return;
        }
        Logger.debug("当前位置：" + index);
        FenceList.FenceBean fence = fences.get(index);

        //指针
        pagerMarkerTv.setText("" + (index + 1) + "/" + fences.size());

        //围栏名
        titleTv.setText(getResString(R.string.fence_tx) + ":" + (TextUtils.isEmpty(fence.getFenceName()) ? "" : fence.getFenceName()));

        //围栏ID
        subTv.setText(getResString(R.string.name_fence_label) + ":" + fence.getFenceId());

        //触发方式
        messageTv.setText(getTriggerMessage(fence.getTriggerType(), fence.getOneTime()));

        // setting holds the fence geometry as text, in a format that depends on the fence type.
        String setting = fence.getSetting();

        if (fence.getType() == 2) {
            /*
            type 2：圆形电子围栏
            setting格式：经度 纬度 半径
             */
            radiusTv.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(setting)) {
                String[] para = setting.split(" ");
                if (para != null && para.length == 3) {
                    // Coordinates arrive longitude first, so para[1] is passed as the latitude.
                    // For example, "104.1 30.6 500" gives the center (30.6, 104.1) and a radius of
                    // 500.
                    LatLng fenceCenter = new LatLng(Double.parseDouble(para[1]), Double.parseDouble(para[0]));
                    String strRadius = para[2];
                    radiusTv.setText(getResString(R.string.range_name) + "：" + strRadius + getResString(R.string.meter));
                    // The radius text is shown as received, but the drawn radius is truncated to
                    // an int, so "150.7" is displayed as 150.7 and drawn as 150.
                    int radius = (int) Double.parseDouble(strRadius);

                    //绘制
                    showCircleFence(fenceCenter, radius);
                } else {
                    //清空界面
                    mapHelper.clear();
                    // Any setting that does not split into exactly three space-separated parts
                    // resets the map to zoom 15 and shows "--" as the radius.
                    mapHelper.setZoom(15);

                    radiusTv.setText(getResString(R.string.range_name) + "：" + "--" + getResString(R.string.meter));
                }
            }
        } else {
            //type 多边形
            radiusTv.setVisibility(View.GONE);

            //清空界面
            mapHelper.clear();
            mapHelper.setZoom(15);

            if (!TextUtils.isEmpty(setting)) {
                List<LatLng> list = new ArrayList<>();
                // Points are separated by commas, and each is "lng lat", possibly wrapped in
                // double quotes. The quotes are stripped before splitting on the space, and parts
                // with fewer than two values are skipped.
                String[] lats = setting.split(",");
                String[] para;
                for (String s : lats) {
                    //s格式：“104.12345 21.34512”
                    para = s.replaceAll("\"", "").split(" ");
                    if (para.length > 1) {
                        list.add(new LatLng(Double.parseDouble(para[1]), Double.parseDouble(para[0])));
                    }
                }
                // A polygon is drawn only when at least three points parse; otherwise the map
                // stays cleared at zoom 15.
                Logger.debug("多边形点：" + list.size());
                //绘制
                if (list.size() > 2) {
                    showPolygonFence(list);
                }
            }
        }
    }

    /**
     * 根据触发类型拼接提示文字
     */
    public final String getTriggerMessage(int triggerType, int onetime) {
        // An unknown trigger type gives an empty message. onetime 1 appends the once label after "
        // | ", so trigger 3 with onetime 1 gives the both-ways label, " | ", then the once label.
        String message = "";
        switch (triggerType) {
            case 1:
                message = getResString(R.string.tag_enter_fence);
                break;
            case 2:
                message = getResString(R.string.tag_out_fence);
                break;
            case 3:
                message = getResString(R.string.tag_all_fence);
                break;
        }
        return onetime == 1 ? message + " | " + getResString(R.string.tag_once_fence) : message;
    }

    //设备详情，包含行驶状态数据
    public void loadDeviceInfo() {
        // The first fence is drawn only from here, after the device detail request completes, so
        // the device marker appears with it when its status is known.
        String lang = AgreementUtils.getLanguage();
        // Request parameters for the device detail call: the language comes from AgreementUtils
        // and address lookup is switched off.
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("mapType", String.valueOf(1));
        map.put("isNeedAddress", "false");
        map.put("lang", lang);

        showLoading();
        ApiService.getInstance().getDeviceDetail(map)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<DeviceDetailBean>(getContext(), Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        Logger.debug("getDeviceInfo ==>" + msg);
                        // When the detail call fails the fence is still drawn, just without a
                        // device marker, because deviceLatLng stays null.
                        if (fences != null) {
                            showFence(currentIndex);
                        }
                    }

                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        hideLoading();
                        deviceDetail = bean;
                        if (bean != null) {
                            DeviceDetailBean.DeviceStatusBean s = bean.getDeviceStatusBean();
                            if (s != null) {
                                // Latitude and longitude arrive as strings and are parsed here;
                                // these fields feed the device marker that showCircleFence and
                                // showPolygonFence draw.
                                deviceLatLng = new LatLng(Double.parseDouble(s.getLat()), Double.parseDouble(s.getLng()));
                                deviceStatus = s.getStatus();
                                iconId = bean.getIconId();
                                course = s.getCourse();
                            }
                        }
                        if (fences != null) {
                            showFence(currentIndex);
                        }
                    }
                });
    }

    //绘制圆形电子围栏
    public final void showCircleFence(LatLng fenceCenter, int radius) {
        // Paging redraws on the same map, so the previous fence and its markers are cleared first.
        mapHelper.clear();

        adjustZoomForRadius(radius);

        mapHelper.setCenter(fenceCenter);

        // The device marker is added only after the device detail has loaded with status data. Its
        // icon is picked by ItemStatusHelper from the icon id, the status, and the payment, lock
        // and stay values of the detail.
        if (deviceLatLng != null && deviceDetail != null && deviceDetail.getDeviceStatusBean() != null) {
            int iconRes = ItemStatusHelper.getStatusIcon("" + iconId, "" + deviceStatus, deviceDetail.getIsNeedPay(), deviceDetail.getLockTime(), deviceDetail.getStayAccOnTime());
            mapHelper.addDeviceMarker(deviceLatLng, iconRes, course);
        }

        // The center marker is skipped only when the device sits exactly on the fence center. With
        // no device position, equals against null is false, so the center marker is drawn.
        if (!fenceCenter.equals(deviceLatLng)) {
            //中心点marker
            mapHelper.addMarker(fenceCenter, R.drawable.ic_locate_center);
        }

        //圆形
        mapHelper.drawCircle(fenceCenter, radius);
    }

    //根据半径调整地图缩放大小
    public final void adjustZoomForRadius(int radius) {
        // A larger radius gives a lower zoom level: radius 1000 falls under 1250 and sets zoom 16,
        // while 5000 reaches the final branch and sets zoom 13.
        if (radius < 300) {
            mapHelper.setZoom(18);
        } else if (radius < 650) {
            mapHelper.setZoom(17);
        } else if (radius < 1250) {
            mapHelper.setZoom(16);
        } else if (radius < 2000) {
            mapHelper.setZoom(15);
        } else if (radius < 3500) {
            mapHelper.setZoom(14);
        } else {
            mapHelper.setZoom(13);
        }
    }

    //绘制多边形电子围栏
    public final void showPolygonFence(List<LatLng> list) {
        mapHelper.clear();

        if (deviceLatLng != null && deviceDetail != null && deviceDetail.getDeviceStatusBean() != null) {
            int iconRes = ItemStatusHelper.getStatusIcon("" + iconId, "" + deviceStatus, deviceDetail.getIsNeedPay(), deviceDetail.getLockTime(), deviceDetail.getStayAccOnTime());
            mapHelper.addDeviceMarker(deviceLatLng, iconRes, course);
        }

        LatLng center = mapHelper.getCenter(list);
        //调整缩放比例
        int zoomRadius = mapHelper.getMaxDistance(list);
        if (zoomRadius > 0) {
            adjustZoomForRadius(zoomRadius / 2);
        }
        mapHelper.setCenter(center);

        //多边形
        mapHelper.drawPolygon(list);
    }

}
