package com.ww.tracknew.wkfragement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.DevicePermission;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.activity.AlarmActivity;
import com.ww.track.activity.InstructionsActivity;
import com.ww.track.activity.PanoramaActivity;
import com.ww.track.activity.ReplayActivity;
import com.ww.track.activity.TracingActivity;
import com.ww.track.activity.webview.WebDeviceSettingActivity;
import com.ww.track.databinding.IterFragmentVehicleMapBinding;
import com.ww.track.utils.AgreementUtils;
import com.ww.tracknew.wkfragement.viewmodel.IterFragmentVehicleViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import account.AppUser;
import api.ApiCallback;
import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import app.widget.MapManager;
import app.widget.UrlBuilder;
import common.AppConfig;
import config.UrlConstants;
import device.DeviceCapabilityChecker;
import dialog.MoreOperatePopup;
import event.EventMessage;
import event.EventPoster;
import geo.MapPoint;
import kotlin.Unit;
import status.ItemStatusHelper;
import widget.DeviceStatusFormatter;

/**
 * The main screen's map tab: shows on the map the device a list page opened (event 100002 with its
 * imei, or the sticky event 1 with the device's row) and steps through the devices opened here with
 * the previous / next buttons (IterFragmentVehicleViewModel, bound by the layout). The map is the
 * Baidu one (app.widget.MapManager) where DeviceCapabilityChecker allows it and the user has not
 * chosen the Google one ("map_switch"), else the Google one; a change of choice (event 100001)
 * swaps it. The shown device is read again on the refresh button, and every REFRESH_MS while the
 * "map_refresh" setting is on (-1; the Mine tab's switch). The more button opens the shown
 * device's menu of operations (MoreOperatePopup), whose entries open that device's screens as the
 * device screen (DeviceDetailFragment) does; the street button its street view.
 */
public class IterVehicleMapFragment extends Fragment {

    public static final long REFRESH_MS = 10_000L;

    public IterFragmentVehicleMapBinding binding;
    public IterFragmentVehicleViewModel viewModel;
    /** The Baidu map, when it is the one shown. */
    public MapManager mapManager;
    /** The Google map, when it is the one shown (once it is ready). */
    public GoogleMap googleMap;
    /** The device shown last. */
    public DeviceDetailBean shownDevice;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoRefresh = new Runnable() {
        @Override
        public void run() {
            refresh();
            scheduleRefresh();
        }
    };

    /** True when the Baidu map is the one to show. */
    public static boolean useBaiduMap() {
        return DeviceCapabilityChecker.isSupported() && !AppConfig.getInstance().getBoolean("map_switch");
    }

    /** True while the map's auto refresh is on (the default). */
    public static boolean isAutoRefreshOn() {
        return AppConfig.getInstance().getInt("map_refresh") == -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(IterFragmentVehicleViewModel.class);
        EventPoster.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = IterFragmentVehicleMapBinding.inflate(inflater, container, false);
        binding.setData(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.refresh.setOnClickListener(v -> refresh());
        binding.lk.setOnClickListener(v -> toggleTraffic());
        binding.wx.setOnClickListener(v -> toggleSatellite());
        binding.location.setOnClickListener(v -> showShownDevice());
        binding.pop.setOnClickListener(v -> showOperations());
        binding.street.setOnClickListener(v -> openStreetView());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createMap();
        viewModel.getCurrentImei().observe(getViewLifecycleOwner(), this::loadDevice);
    }

    /** Puts the map of the current choice into the page, in place of any other. */
    public void createMap() {
        destroyMap(true);
        if (useBaiduMap()) {
            MapView mapView = new MapView(requireContext());
            binding.layoutMap.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mapManager = new MapManager(requireContext(), mapView);
            mapManager.setZoomLevel(15f);
        } else {
            FrameLayout holder = new FrameLayout(requireContext());
            holder.setId(R.id.vehicle_google_map);
            binding.layoutMap.addView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.vehicle_google_map, mapFragment).commitNow();
            mapFragment.getMapAsync(map -> {
                googleMap = map;
                showShownDevice();
            });
        }
        showShownDevice();
    }

    /** Lets the map go; removeGoogle also takes out the Google map's fragment (not while the page goes). */
    private void destroyMap(boolean removeGoogle) {
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }
        Fragment google = removeGoogle ? getChildFragmentManager().findFragmentById(R.id.vehicle_google_map) : null;
        if (google != null) {
            getChildFragmentManager().beginTransaction().remove(google).commitNow();
        }
        googleMap = null;
        if (binding != null) {
            binding.layoutMap.removeAllViews();
        }
    }

    /** A list page opened a device (by imei). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage<?> event) {
        if (event.getType() == 100002 && event.getData() != null) {
            showDevice(String.valueOf(event.getData()));
        } else if (event.getType() == 100001 && binding != null) {
            createMap();
        }
    }

    /** A list page opened a device (its row: imei, name, status, lat, lng, iconType, ...). */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeviceEvent(IEvent event) {
        if (event.getType() == 1) {
            EventBus.getDefault().removeStickyEvent(event);
            showDevice(event.getString("imei"));
        }
    }

    /** Shows the device and adds it to the ones to step through. */
    public void showDevice(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        viewModel.addDevice(imei);
        if (imei.equals(viewModel.getCurrentImei().getValue())) {
            refresh();
        } else {
            viewModel.setCurrentImei(imei);
        }
    }

    /** Reads the shown device again. */
    public void refresh() {
        loadDevice(viewModel.getCurrentImei().getValue());
    }

    private void loadDevice(String imei) {
        // Before the page has its view the device waits: the view's observer loads it then.
        if (TextUtils.isEmpty(imei) || getView() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", useBaiduMap() ? "1" : "0");
        params.put("isNeedAddress", "false");
        params.put("lang", AgreementUtils.getLanguage());
        ApiService.getInstance().getDeviceInfo(params)
                .compose(RxUtils.bindToLifecycle(getViewLifecycleOwner()))
                .subscribe(new ApiObserver<DeviceDetailBean>(getContext(), false) {
                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        if (bean == null || bean.getDeviceStatusBean() == null
                                || !imei.equals(viewModel.getCurrentImei().getValue())) {
                            return;
                        }
                        if (bean.getResultBean() != null && bean.getResultBean().getCode() != 0) {
                            return;
                        }
                        shownDevice = bean;
                        showShownDevice();
                    }
                });
    }

    /** Puts the shown device's marker on the map and the camera over it. */
    public void showShownDevice() {
        DeviceDetailBean bean = shownDevice;
        if (bean == null) {
            return;
        }
        DeviceDetailBean.DeviceStatusBean status = bean.getDeviceStatusBean();
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(status.getLat());
            lng = Double.parseDouble(status.getLng());
        } catch (RuntimeException e) {
            return;
        }
        int icon = ItemStatusHelper.getStatusIcon(String.valueOf(bean.getIconId()), String.valueOf(status.getStatus()),
                bean.getIsNeedPay(), bean.getLockTime(), bean.getStayAccOnTime());
        if (mapManager != null) {
            LatLng position = new LatLng(lat, lng);
            mapManager.clear();
            mapManager.addDeviceMarker(position, icon, status.getCourse());
            mapManager.moveTo(position);
        } else if (googleMap != null) {
            com.google.android.gms.maps.model.LatLng position = new com.google.android.gms.maps.model.LatLng(lat, lng);
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(position).title(bean.getName()).rotation(status.getCourse()));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f));
        }
    }

    /** The shown device's position, or null when it has none. */
    private static LatLng positionOf(DeviceDetailBean bean) {
        try {
            return new LatLng(Double.parseDouble(bean.getDeviceStatusBean().getLat()),
                    Double.parseDouble(bean.getDeviceStatusBean().getLng()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The shown device's menu of operations ("isIpc" as the list rows compute it). */
    private void showOperations() {
        DeviceDetailBean bean = shownDevice;
        if (bean == null) {
            return;
        }
        Bundle extras = new Bundle();
        DeviceDetailBean.DeviceTypeBean type = bean.getDeviceTypeBean();
        extras.putBoolean("isIpc", type != null && ItemStatusHelper.Companion.isIpc(Collections.singletonMap(
                ItemStatusHelper.KEY_DEVICE_TYPE, String.valueOf(type.getDeviceTypeId()))));
        new MoreOperatePopup(requireContext()).showMenu(binding.pop, extras, (key, renewalCheck) -> {
            openOperation(bean, key);
            return Unit.INSTANCE;
        });
    }

    /**
     * Opens the device's screen of the menu entry with the sticky event the device screen posts for
     * it. The IPC entry's key ("") opens nothing.
     */
    private void openOperation(DeviceDetailBean bean, String key) {
        DeviceDetailBean.DeviceStatusBean status = bean.getDeviceStatusBean();
        LatLng position = positionOf(bean);
        Map<String, Object> map = new HashMap<>();
        map.put("imei", bean.getImei());
        if ("alarm".equals(key)) {
            map.put("gpsDevName", bean.getName());
            open(new IEvent(25, map), AlarmActivity.class);
        } else if (("replay".equals(key) || "track".equals(key)) && position != null) {
            map.put("point", new MapPoint(position.latitude, position.longitude));
            map.put("gpsDevName", bean.getName());
            map.put("iconType", bean.getIconId() == 0 ? 1 : bean.getIconId());
            if ("replay".equals(key)) {
                open(new IEvent(22, map), ReplayActivity.class);
                return;
            }
            map.put("iconCourse", status.getCourse());
            map.put("iconStatus", status.getStatus());
            map.put("devStatusStr", DeviceStatusFormatter.format(bean, requireContext()));
            map.put("devAddress", bean.getGpsAddress());
            map.put("devGpsTime", status.getGpsTime());
            open(new IEvent(21, map), TracingActivity.class);
        } else if ("setting".equals(key)) {
            map.put("vin", bean.getVin());
            map.put("carOwner", bean.getCarOwner());
            EventBus.getDefault().postSticky(new IEvent(2, map));
            startActivity(new Intent(getContext(), WebDeviceSettingActivity.class).putExtra("imei", bean.getImei())
                    .putExtra("url", UrlBuilder.buildUrl(UrlConstants.WEB_BASE_URL, bean.getImei())));
        } else if ("instruct".equals(key)) {
            // Whether the account may send instructions, from its roles (as the device screen reads it).
            ApiService.getApi().getPermission(AppUser.getToken())
                    .compose(RxUtils.bindToLifecycle(getViewLifecycleOwner()))
                    .subscribe(new ApiCallback<DevicePermission>() {
                        @Override
                        public void onSuccess(DevicePermission permission) {
                            map.put("isSend", permission != null && permission.hasSendInstruction(permission.getRoles()));
                            open(new IEvent(3, map), InstructionsActivity.class);
                        }
                    });
        }
    }

    private void open(IEvent event, Class<?> screen) {
        EventBus.getDefault().postSticky(event);
        startActivity(new Intent(requireContext(), screen));
    }

    /** The street view at the shown device's position. */
    private void openStreetView() {
        DeviceDetailBean bean = shownDevice;
        if (bean == null) {
            return;
        }
        LatLng position = positionOf(bean);
        if (position == null) {
            ToastUtils.showShort(getString(R.string.str_position_info_error));
            return;
        }
        startActivity(new Intent(getActivity(), PanoramaActivity.class).putExtra("latitude", position.latitude)
                .putExtra("longitude", position.longitude).putExtra("title", bean.getName()));
    }

    private void toggleTraffic() {
        if (mapManager != null) {
            boolean on = !mapManager.getBaiduMap().isTrafficEnabled();
            mapManager.setTrafficEnabled(on);
            binding.lk.setActivated(on);
        } else if (googleMap != null) {
            googleMap.setTrafficEnabled(!googleMap.isTrafficEnabled());
            binding.lk.setActivated(googleMap.isTrafficEnabled());
        }
    }

    private void toggleSatellite() {
        if (mapManager != null) {
            mapManager.switchMapType(binding.wx);
        } else if (googleMap != null) {
            boolean satellite = googleMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE;
            googleMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
            binding.wx.setActivated(satellite);
        }
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(autoRefresh);
        if (isAutoRefreshOn()) {
            handler.postDelayed(autoRefresh, REFRESH_MS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapManager != null) {
            mapManager.onResume();
        }
        scheduleRefresh();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(autoRefresh);
        if (mapManager != null) {
            mapManager.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(autoRefresh);
        destroyMap(false);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventPoster.unregister(this);
        super.onDestroy();
    }
}
