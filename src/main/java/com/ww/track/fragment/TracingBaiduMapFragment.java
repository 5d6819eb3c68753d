/*
 * Shows one tracked device on a Baidu map: its status, address, GPS time and distance from the
 * user, and a line drawn along each new position. Data first comes from a sticky EventBus event of
 * type 21, which `onEvent` copies into the public fields when `initViews` registers, so
 * registration must come before the toolbar, map and marker setup that read them. After that,
 * `refreshHandler` drives `requestDeviceInfo` in a loop, and each good reply goes through
 * `updateFromDevice` to the marker, panel and `drawTrack`. `onResume`, `onPause` and the first
 * location fix restart or stop the loop, and `onDestroy` releases the map, location and panorama
 * helpers.
 */
package com.ww.track.fragment;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import panorama.PanoramaHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.base.BaseFragment;

import widget.DeviceStatusFormatter;
import widget.MapLocationController;
import widget.NavigationHelper;
import app.widget.ToolbarController;
import widget.TrackDrawer;

import status.ItemStatusHelper;

import geo.MapPoint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;

import unit.UnitFormatUtil;

import util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import user.UserManager;

import com.ww.track.utils.AgreementUtils;
import com.ww.track.utils.SettingsHelper;

public class TracingBaiduMapFragment extends BaseFragment {

    /**
     * End of the track drawn so far; the next segment starts here.
     */
    public LatLng lastPoint;
    /**
     * The user's own position from the location listener, or null until the first fix.
     */
    public LatLng locationPoint;
    public LatLng devicePoint;

    public Marker deviceMarker;
    public BaiduMap baiduMap;

    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public String statusStr = "";
    public String devAddress = "";
    /**
     * Milliseconds since the epoch, as passed to `Date` in `refreshInfoPanel`.
     */
    public Long devGpsTime = 0l;
    /**
     * Status the marker icon shows now; starts as `iconStatus` in `resetMapState`.
     */
    public int lastStatus;
    public int iconType;
    public int iconCourse;
    public int iconStatus;
    public String parkingUnlightedTime;
    public String lockTime;
    public String imei;
    public String isNeedPay;
    public String devName;

    public PanoramaHelper panoramaHelper;

    @BindView(R.id.ib_trace_location)
    public ImageButton ib_trace_location;
    @BindView(R.id.tv_trace_status)
    public TextView tv_trace_status;
    @BindView(R.id.tv_trace_distance)
    public TextView tv_trace_distance;
    @BindView(R.id.tv_trace_address)
    public TextView tv_trace_address;
    @BindView(R.id.tv_trace_time)
    public TextView tv_trace_time;

    public MapView mapView = null;
    public SettingsHelper addressResolver;

    // Polls the device info every 10 seconds
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestDeviceInfo();
            }
            // Re-posts every time, so the loop keeps running until `removeCallbacksAndMessages`
            // clears it.
            refreshHandler.sendEmptyMessageDelayed(1, 10_000);
        }
    };

    public MapLocationController mapController;
    public ImageButton zoomInButton , zoomOutButton;
    public int mapType = 1;
    public boolean firstLocate = true;

    public final void requestDeviceInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", mapType + "");
        params.put("isNeedAddress", "false");
        // Cache-busting value in whole seconds, so each poll sends a different query.
        params.put("v", new Date().getTime() / 1000 + "");

        ApiService.getInstance().getDeviceInfo(params)
                .compose(RxUtils.bindLifecycle(TracingBaiduMapFragment.this))
                .subscribe(new ApiCallback<DeviceDetailBean>() {
                    @Override
                    public void onError(String msg) {
                        Logger.info("getDeviceInfo:" + msg);
                    }

                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        // Replies with a non-zero code are dropped without touching the view.
                        if (bean.getResultBean().getCode() == 0) {
                            updateFromDevice(bean);
                        }
                    }
                });
    }

    public final void drawTrack(LatLng latLng) {
        // Draws only when there is no previous point or the coordinates differ, so a parked device
        // polled again adds no zero-length segment.
        if (lastPoint == null || (lastPoint.longitude != latLng.longitude || lastPoint.latitude != latLng.latitude)) {
            TrackDrawer.draw(deviceMarker, lastPoint, latLng, baiduMap);
            lastPoint = latLng;
            mapController.showLastPoint(latLng);
            if (!ib_trace_location.isActivated()) {
                ib_trace_location.setActivated(true);
            }
        }
    }

    /**
     * The `success` flag is not used, and any exception from `setText` is swallowed.
     */
    private void showAddress(boolean success, String addr) {
        try {
            tv_trace_address.setText(addr);
        } catch (Exception e) {
        }
    }

    /**
     * Fills the panel from the event's cached values before the first poll returns.
     */
    public final void refreshInfoPanel() {
        tv_trace_status.setText(statusStr);
        tv_trace_address.setText(devAddress);
        tv_trace_time.setText(format.format(new Date(devGpsTime)));

        // A longitude of exactly 0 counts as no fix, so the distance line keeps its old text.
        if (locationPoint != null && locationPoint.longitude != 0) {
            Double dis = DistanceUtil.getDistance(locationPoint, devicePoint);
            String distanceText;
            // Above 1000 m the distance is shown in whole km, rounded half up: 1500 m becomes "2"
            // plus the km unit name. Otherwise it is shown in whole metres: 850.4 m becomes
            // "850m".
            if (dis > 1000) {
                distanceText = UnitFormatUtil.formatDistance(String.format("%.0f", dis / 1000)) + UnitFormatUtil.getUnitName("km");
                distanceText = getStringRes(R.string.ww_distance_from_here) + distanceText;
            } else {
                distanceText = getStringRes(R.string.ww_distance_from_here) + String.format("%.0f", dis) + "m";
            }
            tv_trace_distance.setText(distanceText);
        }
    }

    public final void updateFromDevice(DeviceDetailBean deviceDetailBean) {
        String status = DeviceStatusFormatter.format(deviceDetailBean, getContext());
        tv_trace_status.setText(status);

        int eStatus = deviceDetailBean.getDeviceStatusBean().getStatus();
        String devLockTime = deviceDetailBean.getLockTime();
        String devStayAccOnTime = deviceDetailBean.getStayAccOnTime();
        // Compares against the last shown status, so the icon bitmap is rebuilt only when the
        // status changes.
        if (lastStatus != eStatus) {            //状态变化时，更换图标
            lastStatus = eStatus;
            int iconRanId = ItemStatusHelper.getIconResource(iconType + "", eStatus + "", deviceDetailBean.getIsNeedPay(), devLockTime, devStayAccOnTime);
            //设置新的图标
            BitmapDescriptor newDesc = BitmapDescriptorFactory.fromResource(iconRanId);
            deviceMarker.setIcon(newDesc);
        }

        Long gpsTime = deviceDetailBean.getDeviceStatusBean().getGpsTime();
        tv_trace_time.setText(format.format(new Date(gpsTime)));

        // Coordinates arrive as strings; a non-numeric value throws NumberFormatException here.
        double lat = Double.parseDouble(deviceDetailBean.getDeviceStatusBean().getLat());
        double lng = Double.parseDouble(deviceDetailBean.getDeviceStatusBean().getLng());
        LatLng currentPoint = new LatLng(lat, lng);
        devicePoint = currentPoint;

        // The address comes back later through the listener set in `initCallbacks`, which writes
        // it with `showAddress`.
        addressResolver.queryAddress(imei);
        //1.移动到车辆中心  2.绘制车辆图标

        mapController.updateDevicePosition(currentPoint);

        if (locationPoint != null && locationPoint.longitude != 0) {
            String distanceText;
            Double dis = DistanceUtil.getDistance(locationPoint, currentPoint);
            if (dis > 1000) {
                distanceText = UnitFormatUtil.formatDistance(String.format("%.0f", dis / 1000)) + UnitFormatUtil.getUnitName("km");
                distanceText = getStringRes(R.string.ww_distance_from_here) + distanceText;
            } else {
                distanceText = getStringRes(R.string.ww_distance_from_here) + String.format("%.0f", dis) + "m";
            }
            tv_trace_distance.setText(distanceText);
        }

        // Runs last, so `lastPoint` still holds the previous position when the segment is drawn.
        drawTrack(currentPoint);
    }

    @Override
    public void initViews() {
        // Views must be bound, and the sticky event delivered on `register`, before anything below
        // reads the fields.
        ButterKnife.bind(this, getContentView());
        EventBus.getDefault().register(this);
        addressResolver = new SettingsHelper(getContext());
        initToolbar();
        initMap();

        // Needs `mapController` from `initMap`. Seeds `lastPoint` and `lastStatus` from the event
        // so the first poll draws from the known position.
        resetMapState();

        // The marker's rotation is 360 minus the course, so a course of 90 gives 270.
        deviceMarker = mapController.addDeviceMarker(iconStatus, iconType, isNeedPay, lockTime, parkingUnlightedTime, devicePoint, 360 - iconCourse);
        mapController.setDeviceIcon(lastPoint, R.mipmap.img_search_state_tracking_waiting);

        refreshInfoPanel();
        // An immediate first poll; the handler then repeats it every 10 seconds.
        refreshHandler.sendEmptyMessage(1);
        initLocationHelper();
        initCallbacks();
    }

    public final void initLocationHelper() {
        panoramaHelper = new PanoramaHelper(getContext());
        panoramaHelper.start();
    }

    public final void initMap() {
        mapView = (MapView) findView(R.id.bmapView);
        baiduMap = mapView.getMap();
        zoomInButton = (ImageButton) findView(R.id.zoomInButton);
        zoomOutButton = (ImageButton) findView(R.id.zoomOutButton);
        mapController = MapLocationController.create(mapView, baiduMap);
        mapController.enableLocationLayer().refreshTheme(getContext())
                .setZoomInButton(zoomInButton)
                .setZoomOutButton(zoomOutButton)
                .setLocateButton(ib_trace_location)
                .initCompass(getContext())
                .initLocationClient(getContext())
                .setLocationListener(new MapLocationController.LocationListener() {
                    @Override
                    public void onLocationChanged(BDLocation location) {
                        // On the first fix the pending delay is cancelled and a poll is sent at
                        // once, so the distance appears without waiting up to 10 seconds.
                        if (locationPoint == null && firstLocate) {
                            firstLocate = false;
                            refreshHandler.removeCallbacksAndMessages(null);
                            refreshHandler.sendEmptyMessage(1);
                        }
                        locationPoint = new LatLng(location.getLatitude(), location.getLongitude());
                        mapController.updateDevicePoint(devicePoint);
                    }
                });
    }

    public final void initToolbar() {
        initStatusBar();
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        ToolbarController controller = new ToolbarController(getActivity(), toolbar);
        controller.setTitle(devName);
        controller.showLeftIcon(true);
    }

    /**
     * Must run after `initMap`, because it uses `mapController`.
     */
    public void resetMapState() {
        mapController.centerDevice(devicePoint);
        lastPoint = devicePoint;
        lastStatus = iconStatus;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ww_fragment_trace_baidu_map;
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) return;
        // Only type 21 carries the device data; other events are ignored. The "point" entry must
        // be present, or building `devicePoint` fails.
        if (event.getType() == 21) {
            imei = event.getString("imei");
            devName = event.getString("gpsDevName");
            MapPoint point = event.getObject("point", MapPoint.class);
            devicePoint = new LatLng(point.latitude, point.longitude);

            iconType = event.getInt("iconType");
            iconCourse = event.getInt("iconCourse");
            iconStatus = event.getInt("iconStatus");
            parkingUnlightedTime = event.getString("parkingUnlightedTime");
            lockTime = event.getString("lockTime");
            isNeedPay = event.getString("isNeedPay");
            statusStr = event.getString("devStatusStr");
            devAddress = event.getString("devAddress");
            devGpsTime = event.getLong("devGpsTime");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps two poll loops from running at once after repeated resumes.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.sendEmptyMessage(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the fragment is in the background.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        mapController.release();
        mapView.onDestroy();
        refreshHandler.removeCallbacksAndMessages(null);
        // Checks registration first, so a fragment destroyed before `initViews` ran does not fail
        // on unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (panoramaHelper != null) {
            panoramaHelper.release();
        }
        super.onDestroy();
    }

    public final void initCallbacks() {
        Locale locale = AgreementUtils.toLocale(AgreementUtils.getCurrentLanguage());
        // Addresses are asked for in the app's current language and written to the panel by
        // `showAddress`.
        addressResolver.setAddressListener(locale, (success, addr) -> showAddress(success, addr));
        ImageView img_trace_navi = (ImageView) findView(R.id.img_trace_navi);
        img_trace_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until both the device position and the user's fix are known.
                if (devicePoint == null || locationPoint == null) return;
                Logger.info("devicePoint = " + new Gson().toJson(devicePoint));
                Logger.info("locationPoint = " + new Gson().toJson(locationPoint));
                // When the user's pay flag is TRUE, the panorama view opens between the two
                // points; otherwise external navigation opens to the device with the current
                // `mapType`.
                if (UserManager.Companion.getInstance().getPayFlag() == Boolean.TRUE) {
                    panoramaHelper.openPanorama(locationPoint, devicePoint, imei);
                } else {
                    NavigationHelper.openNavigation(getContext(), devicePoint.latitude, devicePoint.longitude, "", mapType);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both day and night modes reload the map theme and re-apply each button's current
        // activated state; other UI-mode values change nothing.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                mapController.refreshTheme(getContext());
                zoomInButton.setActivated(zoomInButton.isActivated());
                zoomOutButton.setActivated(zoomOutButton.isActivated());
                ib_trace_location.setActivated(ib_trace_location.isActivated());
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                mapController.refreshTheme(getContext());
                zoomInButton.setActivated(zoomInButton.isActivated());
                zoomOutButton.setActivated(zoomOutButton.isActivated());
                ib_trace_location.setActivated(ib_trace_location.isActivated());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to the panorama helper, which exists only after
        // `initViews`.
        if (panoramaHelper != null) {
            panoramaHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
