/*
 * Reads the device from the arguments, wires the toolbar, share dialog and map, then starts two
 * request chains: the detail request, whose success fills the text views through showDetail and
 * the setting rows through settingLayoutBinder, and the permission request, which leads to the
 * brief request that shows or hides the instructions entry. detail, devicePoint and googleMap are
 * shared state, and showOnMap draws only when the map, a detail with a status and a parsed
 * position are all present, so both the map callback and the detail callback call it and whichever
 * comes last draws. deviceClick dispatches every tap by view id. A main-thread handler re-requests
 * the detail while the fragment is resumed, and onDestroy stops it, the map view and the event
 * subscription.
 */
package com.ww.track.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ww.appcore.bean.DeviceBriefBean;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.DevicePermission;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.activity.AlarmActivity;
import com.ww.track.activity.InstructionsActivity;
import com.ww.track.activity.PanoramaActivity;
import com.ww.track.activity.ReplayActivity;
import com.ww.track.activity.TracingActivity;
import com.ww.track.activity.TravelActivity;
import com.ww.track.activity.webview.WebDeviceSettingActivity;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.utils.SettingsHelper;
import com.ww.track.widget.ShareLocationTimeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import account.AppUser;
import api.ApiCallback;
import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import common.AppConfig;
import app.widget.SettingLayoutBinder;
import app.widget.ShareManager;
import app.widget.TimeFormatter;
import app.widget.ToolbarController;
import app.widget.UrlBuilder;
import config.UrlConstants;
import dialog.DialogBuilder;
import geo.MapPoint;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import share.ShareWebLink;
import status.ItemStatusHelper;
import util.Logger;
import widget.DeviceStatusFormatter;
import widget.NavigationHelper;

/**
 * The device screen on the Google map (the variant off the Baidu regions): the device's detail
 * (refreshed every 10 s), rename, copy, its alarms, replay, live tracking, street view, settings,
 * instructions (shown when the account and the device allow them), trip statistics, navigation
 * to it and sharing its live location. The map shows the device once Google Play services hand
 * over a map (satellite and traffic toggles, centring); everything else runs without it.
 */
public class DeviceDetailGoogleFragment extends BaseFragment {

    /** Map type of the device calls (WGS-84 coordinates, as the Google map draws them). */
    public static final int MAP_TYPE = 2;

    public Toolbar mToolbar;
    public ImageView locationIv;
    public TextView deviceNameTv;
    public TextView deviceStatusTimeTv;
    public TextView deviceLocationTv;
    public FlexboxLayout settingLayout;
    public FlexboxLayout settingLayoutBottom;
    public RelativeLayout deviceAlarmRl;
    public RelativeLayout deviceSettingRl;
    public TextView deviceRecordNameTv;
    public TextView userNameTv;
    public TextView deviceMileageTv;
    public TextView deviceCodeTv;
    public TextView deviceModeTv;
    public TextView deviceOwnerTv;
    public TextView deviceActiveTimeTv;
    public TextView deviceExpireTimeTv;
    public ImageView deviceTrafficIv;
    public View modify_title_iv;
    public TextView dataSignTime;
    public TextView dataLocationTime;
    public TextView dataDeviceType;
    public ImageView vehicleImg;

    /**
     * Empty until the arguments or event 1 supply one; requestDeviceInfo does nothing while it is
     * empty.
     */
    public String imei = "";
    public String deviceName;
    /**
     * The last detail received, null until the first success; showOnMap, rename and the later
     * click entries read it.
     */
    public DeviceDetailBean detail;
    /**
     * Parsed from the status's lat and lng strings; stays null before the detail and becomes null
     * when they don't parse, which stops the marker, street view, replay, tracking and navigation.
     */
    public LatLng devicePoint;
    /**
     * Filled by the address listener and handed to the tracking screen as devAddress.
     */
    public String address = "";
    /**
     * Set after the first successful detail; deviceClick ignores the entries from alarms onwards
     * until then.
     */
    public boolean detailLoaded;
    /**
     * True when the account's roles allow sending instructions; passed on as isSend.
     */
    public boolean instructionSent;

    public MapView mapView;
    public GoogleMap googleMap;
    /**
     * Created on the first draw, then only moved and given a new icon.
     */
    public Marker deviceMarker;
    public SettingsHelper settingsHelper;
    public SettingLayoutBinder settingLayoutBinder;
    public ShareLocationTimeDialog shareDialog;
    public ShareManager shareManager;

    /**
     * A main-looper handler, so the refresh and the view updates it leads to run on the UI thread.
     */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests the detail and then reposts itself, so one post starts a chain that repeats until
     * removeCallbacks stops it.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            requestDeviceInfo();
            refreshHandler.postDelayed(this, 10 * 1000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_detail_google;
    }

    @Override
    public void init() {
        // The extras sit in a nested bundle under "data"; without arguments or that bundle imei
        // stays empty and deviceName null.
        Bundle args = getArguments() == null ? null : getArguments().getBundle("data");
        if (args != null) {
            imei = args.getString("imei", "");
            deviceName = args.getString("name");
        }
        // Registering after the arguments are read lets a sticky event 1, delivered on
        // registration, override the imei and name from the arguments.
        EventBus.getDefault().register(this);
        settingsHelper = new SettingsHelper(getContext());
        // Address lookups answer here; the text is kept for the tracking screen even while the
        // location view is not set.
        settingsHelper.setAddressListener(AgreementUtils.getLocale(AgreementUtils.getLanguage()), (found, text) -> {
            address = text;
            if (deviceLocationTv != null) {
                deviceLocationTv.setText(text);
            }
        });
        settingLayoutBinder = new SettingLayoutBinder(getContext());
        // A device login hides alarms and settings; requestBrief hides the instructions entry for
        // it too.
        if (AppConfig.getInstance().getBoolean("is_device_login")) {
            deviceAlarmRl.setVisibility(View.GONE);
            deviceSettingRl.setVisibility(View.GONE);
        }
        if (AppConfig.getInstance().getInt("band_account_type") == 8) {
            modify_title_iv.setVisibility(View.GONE);
            deviceSettingRl.setVisibility(View.GONE);
        }
        ToolbarController toolbar = new ToolbarController(getActivity(), mToolbar);
        toolbar.setTitle(getResString(R.string.str_details));
        toolbar.setBackVisible(true);
        // The dialog gets the imei and name at each tap, so after a rename or a detail refresh the
        // current name is shared.
        toolbar.setRightIcon(R.drawable.ic_share, () -> {
            shareDialog.setDeviceInfo(imei, deviceName);
            shareDialog.show();
        });
        // Shows the name from the arguments at once; showDetail replaces it with the server's
        // name.
        deviceNameTv.setText(deviceName);
        initShare();
        // The map is asked for before the detail, but either may answer first; showOnMap waits for
        // both.
        initMap();
        requestDeviceInfo();
        requestPermission();
    }

    private void initShare() {
        shareManager = new ShareManager(getActivity());
        shareDialog = new ShareLocationTimeDialog(getContext());
        // Platform codes 1, 2 and 3 pick the three share methods of ShareManager; any other code
        // shares nothing.
        shareDialog.setShareListener((platform, link) -> {
            ShareWebLink web = new ShareWebLink(getContext(), "http://images.example/share/location.png");
            String text = getResString(R.string.dd_share_title);
            if (platform == 1) {
                shareManager.shareToQQ(deviceName, text, web, link);
            } else if (platform == 2) {
                shareManager.shareToWechat(deviceName, text, web, link);
            } else if (platform == 3) {
                shareManager.shareBySms(deviceName, text, web, link);
            }
        });
    }

    /** The Google map; it comes only where Google Play services are. */
    private void initMap() {
        // Created in code and added into the frame; it gets onCreate with no saved state here, and
        // onResume, onPause and onDestroy from the fragment's own callbacks.
        mapView = new MapView(requireContext());
        ((FrameLayout) findView(R.id.device_google_map)).addView(mapView);
        mapView.onCreate(null);
        // Called only once a map is available; if the detail came first, showOnMap draws the
        // device now.
        mapView.getMapAsync(map -> {
            googleMap = map;
            showOnMap();
        });
    }

    public void requestDeviceInfo() {
        // This guard also covers the refresh timer, the refresh button and event 8.
        if (TextUtils.isEmpty(imei)) {
            return;
        }
        // The address is asked for separately and arrives through the listener set in init.
        settingsHelper.queryAddress(imei);
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("mapType", String.valueOf(MAP_TYPE));
        map.put("lang", AgreementUtils.getLanguage());
        ApiService.getApi().getDeviceInfo(map)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiCallback<DeviceDetailBean>() {
                    @Override
                    public void onError(String message) {
                        Logger.debug("getDeviceInfo ==>" + message);
                    }

                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        if (bean == null) {
                            return;
                        }
                        // No status with a non-zero result code means the server refused the
                        // device: its message is shown and the screen closes; a reply with code 0
                        // and no status is still shown.
                        if (bean.getDeviceStatusBean() == null && bean.getResultBean() != null
                                && bean.getResultBean().getCode() != 0) {
                            showToast(bean.getResultBean().getResult());
                            requireActivity().finish();
                            return;
                        }
                        showDetail(bean);
                        // Set only after showDetail has filled the views, so click entries that
                        // need detail never see it null.
                        detailLoaded = true;
                        // The setting rows are built from the whole bean as JSON plus the status
                        // as text, empty when there is no status.
                        String json = new Gson().toJson(bean);
                        String status = bean.getDeviceStatusBean() == null ? "" : bean.getDeviceStatusBean().getStatus() + "";
                        settingLayoutBinder.bindTopSettings(json, settingLayout, status);
                        settingLayoutBinder.bindBottomSettings(json, settingLayoutBottom);
                    }
                });
    }

    /**
     * Fills the views from the bean. Activation and expiry come in seconds and are multiplied by
     * 1000 for the formatter, e.g. 1500 becomes 1500000 ms; a zero time leaves the view's earlier
     * text.
     */
    public void showDetail(DeviceDetailBean bean) {
        detail = bean;
        // deviceName follows the server, so later copies, shares and renames use it.
        deviceName = bean.getName();
        deviceNameTv.setText(bean.getName());
        deviceCodeTv.setText(bean.getImei());
        deviceOwnerTv.setText(bean.getOwnerName());
        userNameTv.setText(TextUtils.isEmpty(bean.getCarOwner()) ? "" : bean.getCarOwner());
        deviceRecordNameTv.setText(bean.getLicenseNumber());
        // The plate row shows only when there is a plate.
        deviceRecordNameTv.setVisibility(TextUtils.isEmpty(bean.getLicenseNumber()) ? View.GONE : View.VISIBLE);
        deviceMileageTv.setText(bean.getMileage() + "");
        if (bean.getActivateTime() != 0) {
            deviceActiveTimeTv.setText(TimeFormatter.formatDate(bean.getActivateTime() * 1000));
        }
        if (bean.getEndTime() != 0) {
            deviceExpireTimeTv.setText(TimeFormatter.formatDate(bean.getEndTime() * 1000));
        }
        DeviceDetailBean.DeviceTypeBean type = bean.getDeviceTypeBean();
        if (type != null) {
            deviceModeTv.setText(type.getTypeName());
            // For a type named "X1" that is wireless, the text is "X1-" followed by the wireless
            // string.
            dataDeviceType.setText(type.getTypeName() + "-" + getResString(type.isWireless() ? R.string.str_wireless : R.string.str_wire));
        }
        DeviceDetailBean.DeviceStatusBean status = bean.getDeviceStatusBean();
        if (status != null) {
            deviceStatusTimeTv.setText(DeviceStatusFormatter.format(bean, getContext()));
            if (status.getHeartTime() != 0) {
                dataSignTime.setText(TimeFormatter.formatTime(status.getHeartTime()));
            }
            if (status.getGpsTime() != 0) {
                dataLocationTime.setText(TimeFormatter.formatTime(status.getGpsTime()));
            }
            // A null or unparsable coordinate throws a RuntimeException (number format or null
            // pointer), which clears the point; without a status the previous point stays.
            try {
                devicePoint = new LatLng(Double.parseDouble(status.getLat()), Double.parseDouble(status.getLng()));
            } catch (RuntimeException e) {
                devicePoint = null;
            }
        }
        // Redraws the marker with the new position and icon, if the map is ready.
        showOnMap();
    }

    private void showOnMap() {
        // Any missing part ends the draw; the other callback will call again.
        if (googleMap == null || devicePoint == null || detail == null || detail.getDeviceStatusBean() == null) {
            return;
        }
        // The icon depends on the icon id, status, pay flag, lock time and stay time, so it is
        // worked out again on each update.
        int icon = ItemStatusHelper.getIconRes(detail.getIconId() + "", detail.getDeviceStatusBean().getStatus() + "",
                detail.getIsNeedPay(), detail.getLockTime(), detail.getStayAccOnTime());
        // The first draw adds a centred marker and zooms to level 16; later draws only move it, so
        // the camera stays where the user left it.
        if (deviceMarker == null) {
            deviceMarker = googleMap.addMarker(new MarkerOptions().position(devicePoint).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(icon)));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(devicePoint, 16f));
        } else {
            deviceMarker.setPosition(devicePoint);
            deviceMarker.setIcon(BitmapDescriptorFactory.fromResource(icon));
        }
    }

    /** The account's roles, then the device's brief: the instructions entry shows when both allow it. */
    public void requestPermission() {
        ApiService.getApi().getPermission(AppUser.getToken())
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiCallback<DevicePermission>() {
                    @Override
                    public void onSuccess(DevicePermission permission) {
                        // Without a permission object or the role the brief is never requested and
                        // the entry keeps its layout visibility.
                        instructionSent = permission != null && permission.hasSendInstruction(permission.getRoles());
                        if (instructionSent && !TextUtils.isEmpty(imei)) {
                            requestBrief();
                        }
                    }
                });
    }

    private void requestBrief() {
        ApiService.getApi().getDeviceBrief(imei)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiCallback<DeviceBriefBean>() {
                    @Override
                    public void onSuccess(DeviceBriefBean brief) {
                        // A device login never sees the entry, whatever the brief allows.
                        boolean allowed = brief != null && brief.hasInstructionPermission() && !AppConfig.getInstance().getBoolean("is_device_login");
                        findView(R.id.inst_iv).setVisibility(allowed ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Matches the tapped view by id in order. The entries up to mileage work without the detail;
     * the detailLoaded check ends the chain for the rest. An entry whose extra condition fails (no
     * point, no status) falls through to later ids and does nothing.
     */
    public void deviceClick(View view) {
        int id = view.getId();
        if (id == R.id.modify_title_iv) {
            // An empty entry keeps the dialog open with a hint; otherwise it closes and the rename
            // request goes out.
            new DialogBuilder(getContext()).create().setTitle(getResString(R.string.str_edit_device_name))
                    .setContent(deviceName)
                    .setCancelable(true)
                    .setInputCallback((text, dialog) -> {
                        if (TextUtils.isEmpty(text)) {
                            showToast(getResString(R.string.tip_input_hint) + "！");
                            return;
                        }
                        dialog.dismiss();
                        rename(text);
                    })
                    .show();
        } else if (id == R.id.device_active_owner_tv) {
            // Copies the owner as shown on screen.
            copy(deviceOwnerTv.getText().toString());
        } else if (id == R.id.device_name_copy) {
            copy(deviceName);
        } else if (id == R.id.refresh_iv) {
            requestDeviceInfo();
        } else if (id == R.id.device_location_iv) {
            if (googleMap != null && devicePoint != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(devicePoint));
            }
        } else if (id == R.id.device_satellite_iv) {
            // The view's activated state is the toggle: each tap flips it and sets the map to
            // match.
            boolean satellite = !view.isActivated();
            view.setActivated(satellite);
            if (googleMap != null) {
                googleMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
            }
        } else if (id == R.id.device_traffic_iv) {
            boolean traffic = !view.isActivated();
            view.setActivated(traffic);
            if (googleMap != null) {
                googleMap.setTrafficEnabled(traffic);
            }
        } else if (id == R.id.device_panorama_iv) {
            // Street view needs a parsed position; without it a toast explains why nothing opens.
            if (devicePoint == null) {
                showToast(getResString(R.string.str_position_info_error));
                return;
            }
            Intent intent = new Intent(getActivity(), PanoramaActivity.class);
            intent.putExtra("latitude", devicePoint.latitude);
            intent.putExtra("longitude", devicePoint.longitude);
            startActivity(intent);
        } else if (id == R.id.device_mileage) {
            openActivity(TravelActivity.class, false);
        } else if (!detailLoaded) {
            // The entries below need the loaded detail.
            return;
        } else if (id == R.id.device_alarm) {
            Map<String, Object> map = new HashMap<>();
            map.put("imei", imei);
            map.put("gpsDevName", deviceName);
            // The opened screens take their data from sticky events posted just before: 25 for
            // alarms with imei and name.
            EventBus.getDefault().postSticky(new IEvent(25, map));
            openActivity(AlarmActivity.class, false);
        } else if (id == R.id.device_setting) {
            Map<String, Object> map = new HashMap<>();
            map.put("imei", imei);
            map.put("vin", detail.getVin());
            map.put("carOwner", detail.getCarOwner());
            // Settings get event 2 with vin and owner, plus a web page URL built from the imei.
            EventBus.getDefault().postSticky(new IEvent(2, map));
            Intent intent = new Intent(getContext(), WebDeviceSettingActivity.class);
            intent.putExtra("imei", imei);
            intent.putExtra("url", UrlBuilder.buildUrl(UrlConstants.WEB_BASE_URL, imei));
            startActivity(intent);
        } else if (id == R.id.device_playback && devicePoint != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("imei", imei);
            map.put("point", new MapPoint(devicePoint.latitude, devicePoint.longitude));
            map.put("gpsDevName", deviceName);
            map.put("iconType", detail.getIconId());
            // Replay gets event 22 with the position and icon type.
            EventBus.getDefault().postSticky(new IEvent(22, map));
            openActivity(ReplayActivity.class, false);
        } else if (id == R.id.device_track && devicePoint != null && detail.getDeviceStatusBean() != null) {
            DeviceDetailBean.DeviceStatusBean status = detail.getDeviceStatusBean();
            Map<String, Object> map = new HashMap<>();
            map.put("imei", imei);
            map.put("point", new MapPoint(devicePoint.latitude, devicePoint.longitude));
            map.put("gpsDevName", deviceName);
            map.put("iconType", detail.getIconId());
            map.put("iconCourse", status.getCourse());
            map.put("iconStatus", status.getStatus());
            // The status text and address go as shown now, so the tracking screen starts with the
            // same status line and place.
            map.put("devStatusStr", deviceStatusTimeTv.getText().toString());
            map.put("devAddress", address);
            map.put("devGpsTime", status.getGpsTime());
            EventBus.getDefault().postSticky(new IEvent(21, map));
            openActivity(TracingActivity.class, false);
        } else if (id == R.id.device_nav_iv && devicePoint != null) {
            NavigationHelper.openNavigation(getContext(), devicePoint.latitude, devicePoint.longitude, deviceName, MAP_TYPE);
        } else if (id == R.id.inst_iv) {
            Map<String, Object> map = new HashMap<>();
            map.put("imei", imei);
            // Instructions get event 3 with whether sending is allowed.
            map.put("isSend", instructionSent);
            EventBus.getDefault().postSticky(new IEvent(3, map));
            openActivity(InstructionsActivity.class, false);
        }
    }

    /** Renames the device (the owner data goes along unchanged); the name changes on success. */
    public void rename(String name) {
        // The update resends the other editable fields from the last detail, with empty strings
        // where there is no detail or no value, so only the name changes.
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("imei", imei);
        map.put("carOwner", detail == null || detail.getCarOwner() == null ? "" : detail.getCarOwner());
        map.put("deviceMobile", detail == null || detail.getDeviceMobile() == null ? "" : detail.getDeviceMobile());
        map.put("licenseNumber", detail == null || detail.getLicenseNumber() == null ? "" : detail.getLicenseNumber());
        map.put("vin", detail == null ? "" : detail.getVin());
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        ApiService.getApi().updateDevice(AgreementUtils.getLanguage(), body)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiObserver<MessageResult>(getContext()) {
                    @Override
                    public void onSuccess(MessageResult result) {
                        MessageResult.ResultBean bean = result == null ? null : result.getResultBean();
                        if (bean == null) {
                            return;
                        }
                        // Code 0 means the server accepted the name; any other code shows its
                        // message.
                        if (bean.getCode() == 0) {
                            showToast(getResString(R.string.str_instruction_send_success) + "！");
                            deviceNameTv.setText(name);
                            // deviceName changes only after acceptance, so the dialog's next
                            // default is the new name.
                            deviceName = name;
                        } else {
                            showToast(bean.getResult());
                        }
                    }
                });
    }

    private void copy(String value) {
        // An empty value copies nothing and shows no toast.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The value is trimmed before it goes to the clipboard.
        clipboard.setText(value.trim());
        showToast(getString(R.string.txt_copy_success));
    }

    /** Event 1 (a device opened from the lists): its imei and name. Event 8: refresh. */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event == null) {
            return;
        }
        // Event 1 only swaps imei and name; the next request or refresh loads that device.
        if (event.getType() == 1) {
            imei = event.getString("imei");
            deviceName = event.getString("name");
        } else if (event.getType() == 8) {
            requestDeviceInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Removing before posting keeps a single refresh chain however often onResume runs; the
        // first refresh comes 10 s after resuming, init having done the first load.
        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.postDelayed(refreshRunnable, 10 * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        // No refresh runs while paused.
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDestroy() {
        // A null token clears every pending post of this handler before the map view goes.
        refreshHandler.removeCallbacksAndMessages(null);
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Unregisters only when registered, so a second call does not throw.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
