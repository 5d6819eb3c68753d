/*
 * Shows one device live on a Google map. When initViews registers with EventBus, the sticky event
 * 21 fills the device fields, and the title, panel texts and first marker are drawn from them.
 * After that, refreshHandler polls the server every 10 s while the page is resumed, and each
 * accepted reply goes through updateFromDevice, which rewrites the panel, asks for the address and
 * moves the marker along the trail. The map arrives asynchronously, so every map step checks
 * googleMap and deviceMarker for null, and the fragment forwards its resume, pause and destroy
 * calls to the MapView.
 */
package com.ww.track.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.utils.SettingsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import api.ApiCallback;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;
import geo.MapPoint;
import status.ItemStatusHelper;
import util.Logger;
import widget.DeviceStatusFormatter;
import widget.NavigationHelper;

/**
 * Live tracking on the Google map (the variant TracingActivity picks off the Baidu regions): the
 * device of event 21 is polled every 10 s; its status, address and time fill the panel, and once
 * the map is ready its marker moves along the drawn trail. Navigation goes to a map app.
 */
public class TracingGoogleMapFragment extends BaseFragment {

    /** Map type of the device polls (WGS-84 coordinates, as the Google map draws them). */
    public static final int MAP_TYPE = 2;

    /**
     * Device fields that only onEvent sets, except devicePoint, which every parsed poll also
     * replaces and which is the trail's last point.
     */
    public String imei;
    public String devName;
    public LatLng devicePoint;
    public int iconType;
    public int iconStatus;
    public String isNeedPay;
    public String lockTime;
    public String statusStr = "";
    public String devAddress = "";
    /**
     * Passed to new Date, so it is read as milliseconds since the epoch.
     */
    public long devGpsTime;

    public TextView tvStatus;
    public TextView tvAddress;
    public TextView tvTime;
    public MapView mapView;
    public GoogleMap googleMap;
    public Marker deviceMarker;
    public SettingsHelper addressResolver;
    public final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Each message runs one poll and queues the next one 10 000 ms later, so a single message
     * keeps the loop going; onResume and onPause clear the queue first, so two loops never pile
     * up.
     */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            requestDeviceInfo();
            sendEmptyMessageDelayed(1, 10_000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ww_fragment_trace_google_map;
    }

    @Override
    public void initViews() {
        // Registering first delivers the sticky event 21 through onEvent right away, so devName,
        // statusStr, devAddress and devGpsTime are already set when the lines below read them.
        EventBus.getDefault().register(this);
        tvStatus = (TextView) findView(R.id.tv_trace_status);
        tvAddress = (TextView) findView(R.id.tv_trace_address);
        tvTime = (TextView) findView(R.id.tv_trace_time);
        ToolbarController controller = new ToolbarController(getActivity(), (Toolbar) findView(R.id.toolbar));
        controller.setTitle(devName);
        controller.showLeftIcon(true);

        addressResolver = new SettingsHelper(getContext());
        // Addresses are looked up separately, since the polls send isNeedAddress=false; the
        // listener writes each found address into the panel, and the null check covers a reply
        // that arrives when there is no view.
        addressResolver.setAddressListener(AgreementUtils.toLocale(AgreementUtils.getCurrentLanguage()),
                (found, address) -> {
                    if (tvAddress != null) {
                        tvAddress.setText(address);
                    }
                });
        tvStatus.setText(statusStr);
        tvAddress.setText(devAddress);
        tvTime.setText(format.format(new Date(devGpsTime)));

        initMap();
        ImageButton locate = (ImageButton) findView(R.id.ib_trace_location);
        locate.setOnClickListener(v -> moveCamera());
        ImageView navigate = (ImageView) findView(R.id.img_trace_navi);
        navigate.setOnClickListener(v -> {
            // Nothing happens until a position is known, either from the event or from a poll.
            if (devicePoint != null) {
                NavigationHelper.openNavigation(getContext(), devicePoint.latitude, devicePoint.longitude, devName, MAP_TYPE);
            }
        });
    }

    /** The Google map; it comes only where Google Play services are (nothing is drawn before). */
    private void initMap() {
        // The map view is built in code and put into the trace_google_map frame; it needs onCreate
        // before getMapAsync, and the fragment's onResume then resumes it.
        mapView = new MapView(requireContext());
        ((FrameLayout) findView(R.id.trace_google_map)).addView(mapView);
        mapView.onCreate(null);
        mapView.getMapAsync(map -> {
            googleMap = map;
            // With no position yet, the marker is left to the first parsed poll, which creates it;
            // this first marker uses the event's iconStatus, and later polls switch it to the
            // reported status.
            if (devicePoint != null) {
                deviceMarker = map.addMarker(new MarkerOptions().position(devicePoint).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(markerIcon(iconStatus))));
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(devicePoint, 16f));
            }
        });
    }

    public final void requestDeviceInfo() {
        // Without a device from the event nothing is requested, but the handler loop still
        // reschedules itself.
        if (imei == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", MAP_TYPE + "");
        params.put("isNeedAddress", "false");
        // v is the current time in seconds, so the parameters differ from one poll to the next.
        params.put("v", new Date().getTime() / 1000 + "");
        ApiService.getInstance().getDeviceInfo(params)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiCallback<DeviceDetailBean>() {
                    @Override
                    public void onError(String msg) {
                        Logger.info("getDeviceInfo:" + msg);
                    }

                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        // Only a reply with result code 0 and a status part reaches
                        // updateFromDevice; anything else is dropped, and the panel keeps its last
                        // values.
                        if (bean != null && bean.getResultBean() != null && bean.getResultBean().getCode() == 0
                                && bean.getDeviceStatusBean() != null) {
                            updateFromDevice(bean);
                        }
                    }
                });
    }

    public final void updateFromDevice(DeviceDetailBean bean) {
        DeviceDetailBean.DeviceStatusBean status = bean.getDeviceStatusBean();
        tvStatus.setText(DeviceStatusFormatter.format(bean, getContext()));
        tvTime.setText(format.format(new Date(status.getGpsTime())));
        // The address comes back through the listener set in initViews, not from this reply.
        addressResolver.queryAddress(imei);
        LatLng point;
        // If lat or lng does not parse, the update stops here: the status and time are already
        // shown, but the point, trail and marker stay as they were.
        try {
            point = new LatLng(Double.parseDouble(status.getLat()), Double.parseDouble(status.getLng()));
        } catch (RuntimeException e) {
            return;
        }
        LatLng last = devicePoint;
        devicePoint = point;
        if (googleMap != null) {
            // Each change of position adds one segment from the previous point. For example, polls
            // at A, A, B give no segment, then the segment A–B. While the map is not ready, points
            // are still stored but no segments are drawn.
            if (last != null && !last.equals(point)) {
                googleMap.addPolyline(new PolylineOptions().add(last, point).color(0xFF2F6BFF).width(8f));
            }
            if (deviceMarker != null) {
                deviceMarker.setPosition(point);
                deviceMarker.setIcon(BitmapDescriptorFactory.fromResource(markerIcon(status.getStatus())));
            } else {
                deviceMarker = googleMap.addMarker(new MarkerOptions().position(point).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(markerIcon(status.getStatus()))));
            }
            // The camera follows each accepted position and keeps the current zoom.
            moveCamera();
        }
    }

    private int markerIcon(int status) {
        // The icon combines the device type, payment and lock fields from the event with the given
        // status.
        return ItemStatusHelper.getIconRes(iconType + "", status + "", isNeedPay, lockTime, null);
    }

    private void moveCamera() {
        if (googleMap != null && devicePoint != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(devicePoint));
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Only event 21 carries this page's device; other types leave the fields untouched. If the
        // event has no point, devicePoint stays as it was until a poll supplies one.
        if (event == null || event.getType() != 21) {
            return;
        }
        imei = event.getString("imei");
        devName = event.getString("gpsDevName");
        MapPoint point = event.getObject("point", MapPoint.class);
        if (point != null) {
            devicePoint = new LatLng(point.latitude, point.longitude);
        }
        iconType = event.getInt("iconType");
        iconStatus = event.getInt("iconStatus");
        isNeedPay = event.getString("isNeedPay");
        lockTime = event.getString("lockTime");
        statusStr = event.getString("devStatusStr");
        devAddress = event.getString("devAddress");
        devGpsTime = event.getLong("devGpsTime");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Clearing and sending at once means each return to the page polls immediately, instead of
        // waiting out the rest of the old 10 s.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.sendEmptyMessage(1);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // The queue is cleared before the map is torn down, so no queued poll runs on a destroyed
        // page; the unregister is guarded because registration happens only in initViews.
        refreshHandler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
