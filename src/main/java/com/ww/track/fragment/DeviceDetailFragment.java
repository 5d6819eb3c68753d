/*
 * Shows one tracked device on a Baidu map together with its status, times, owner, expiry and
 * shortcut buttons. The device identity comes from fragment arguments or from a sticky IEvent.
 * init builds the map, and building the map starts the first detail request; a permission request
 * then chains into a brief request that decides whether the instructions button is shown. Each
 * detail response is parsed into a DeviceDetailBean and rendered by showDeviceDetail, which also
 * moves the marker; the raw JSON goes to the setting binders. While the fragment is resumed, a
 * handler repeats the detail request every ten seconds. Click handlers post sticky events built
 * from the cached fields and then open the matching screen.
 */
package com.ww.track.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import account.AppUser;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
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

import common.AppConfig;
import util.Logger;
import common.ScreenUtils;
import common.ToastUtils2;

import config.UrlConstants;

import dialog.DialogBuilder;

import geo.MapPoint;

import app.widget.MapManager;
import app.widget.SettingLayoutBinder;
import app.widget.ShareManager;
import app.widget.TimeFormatter;
import app.widget.ToolbarController;
import app.widget.TrackManager;
import app.widget.UrlBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import status.ItemStatusHelper;

import api.ApiCallback;
import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import panorama.PanoramaHelper;

import share.ShareWebLink;

/**
 * Most state lives in public fields. showDeviceDetail and the listeners fill them, and the click
 * handlers read them; detailLoaded tells the handlers whether a detail response has been processed
 * yet.
 */
@Deprecated
public class DeviceDetailFragment extends BaseFragment {

    /**
     * Created in initMap. onPause and onResume call it without a null check, and updateMarker and
     * the marker listener reach the Baidu map through it.
     */
    public MapManager mapManager;
    public TrackManager trackManager;
    public ShareManager shareManager;
    /**
     * Built in initShare. The toolbar share action fills it with the current imei and name just
     * before showing it.
     */
    public ShareLocationTimeDialog shareDialog;


    /**
     * Started in initPanoramaHelper and released in onDestroy; permission results are forwarded to
     * it.
     */
    public PanoramaHelper panoramaHelper;
    public ToolbarController toolbarHelper;

    // 视图组件
    @BindView(R.id.id_dmap_view)
    public MapView mapView;
    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.toolbar_modify_iv)
    public View modify_title_iv;
    @BindView(R.id.device_setting_id)
    public FlexboxLayout settingLayout;
    @BindView(R.id.device_setting_bottom)
    public FlexboxLayout settingLayoutBottom;
    @BindView(R.id.vehicle_id)
    public ImageView vehicleImg;
    @BindView(R.id.title_tv)
    public TextView deviceModeTv;
    @BindView(R.id.device_travel_record_tv)
    public TextView deviceRecordNameTv;
    @BindView(R.id.device_name_tv)
    public TextView deviceNameTv;
    @BindView(R.id.device_location_tv)
    public TextView deviceLocationTv;
    @BindView(R.id.device_status_time_tv)
    public TextView deviceStatusTimeTv;
    @BindView(R.id.fragment_signal_time_tv)
    public TextView dataSignTime;
    @BindView(R.id.fragment_location_time_tv)
    public TextView dataLocationTime;
    @BindView(R.id.fragment_device_type_tv)
    public TextView dataDeviceType;
    @BindView(R.id.owner_ship_tv)
    public TextView deviceOwnerTv;
    @BindView(R.id.device_code_tv)
    public TextView deviceCodeTv;
    @BindView(R.id.fragment_device_active_time_tv)
    public TextView deviceActiveTimeTv;
    @BindView(R.id.fragment_device_expire_time_tv)
    public TextView deviceExpireTimeTv;
    @BindView(R.id.fragment_device_mileage_tv)
    public TextView deviceMileageTv;

    @BindView(R.id.fragment_device_alarm)
    public RelativeLayout deviceAlarmRl;
    @BindView(R.id.fragment_device_setting_ll)
    public RelativeLayout deviceSettingRl;
    @BindView(R.id.device_user_name_tv)
    public TextView userNameTv;

    // 设备相关信息
    public String deviceName;
    public String deviceMobile;
    /**
     * Starts empty and may be replaced by the arguments bundle or a type 1 event. Every request
     * path checks TextUtils.isEmpty first, so an empty or null value means no detail requests are
     * made.
     */
    public String imei = "";
    public String licenseNumber;
    /**
     * Icon code used to pick marker bitmaps and sent to the replay and tracing screens. A zero
     * from the server is stored as 1.
     */
    public int iconId;
    /**
     * Filled by the location listener, either with the first fix or with the converted last known
     * location.
     */
    public LatLng convertedLatLng;
    /**
     * Sent as the mapType request parameter on every detail request.
     */
    public int mapType = 1;
    public LatLng markerLatLng;
    /**
     * Heading from the latest status. updateMarker rotates the marker by 360 minus this value.
     */
    public int course;
    public int status;
    /**
     * Previous and latest device positions. The previous one is only used to decide whether to
     * rotate the marker when a new status arrives.
     */
    public LatLng lastLatLng;
    public LatLng currentLatLng;
    public SettingsHelper settingsHelper;
    public SettingLayoutBinder settingLayoutBinder;
    /**
     * Becomes true after the first detail response that reaches the parsing step, even if Gson
     * returned null. The alarm, replay, settings, tracing and instruction clicks do nothing until
     * then.
     */
    public boolean detailLoaded = false;
    public boolean firstLocation = true;


    /**
     * Set true when a panorama result arrives and false when the "no result" message arrives.
     */
    public boolean fetchingTitle = true;
    public String panoramaUrl = "";
    public String panoramaTitle;
    public ImageView panoramaImage;

    public boolean hasAccStatus = false;
    public boolean hasInstructionPermission = false;
    public boolean instructionSent = false;
    public boolean loggedIn = false;
    /**
     * GPS time from the latest status. It is passed unchanged to the tracing screen.
     */
    public Long gpsTime = 0L;
    public String carOwner;
    public String vin;
    /**
     * Cached status line and address, kept so the tracing event can carry them.
     */
    public String statusText = "";
    public String address = "";
    public Marker deviceMarker;
    /**
     * Runs on the thread that creates the fragment. onPause removes the refresh runnable, and
     * onDestroy clears every pending message.
     */
    public Handler refreshHandler = new Handler();

    /**
     * Requests detail when an imei is known, then reposts itself ten seconds later whether or not
     * a request was made. Polling therefore keeps going until onPause removes it.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(imei)) {
                requestDeviceInfo(imei);
            }
            refreshHandler.postDelayed(this, 10 * 1000);
        }
    };
    /**
     * A message with what 9090 carries a panorama url and title in its data bundle; these are
     * stored and the image is loaded. A message with what 9091 clears the url. Any other value is
     * passed straight to the superclass.
     */
    @SuppressLint("HandlerLeak")
    public Handler streetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9090:
                    fetchingTitle = true;
                    Bundle bundle = msg.getData();
                    panoramaUrl = bundle.getString("url");
                    panoramaTitle = bundle.getString("title");
                    Logger.debug("街景数据 title ：" + panoramaTitle + "    url = " + panoramaUrl);
                    forwardPanoramaImage(panoramaUrl);
                    break;
                case 9091:
                    panoramaUrl = "";
                    fetchingTitle = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Placeholder detail built from a type 1 sticky event. init renders it at once so the screen
     * has content before the network response arrives.
     */
    public DeviceDetailBean deviceDetail = null;

    /**
     * Looks the image view up again on each call. The Glide load is skipped once the fragment is
     * no longer added to its activity.
     */
    public final void forwardPanoramaImage(String url) {
        panoramaImage = (ImageView) findView(R.id.panorama_view_id);
        if (isAdded()) {
            Glide.with(this).load(url).into(panoramaImage);
        }
    }

    /**
     * Sends the new name together with the other editable fields, so the update does not blank
     * them; null owner, mobile and plate values become empty strings. On code 0 the label and
     * deviceName change, another code shows the server's message, and a null result or null result
     * bean does nothing.
     */
    public final void renameDevice(final String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("imei", imei);
        map.put("carOwner", TextUtils.isEmpty(carOwner) ? "" : carOwner);
        map.put("deviceMobile", TextUtils.isEmpty(deviceMobile) ? "" : deviceMobile);
        map.put("licenseNumber", TextUtils.isEmpty(licenseNumber) ? "" : licenseNumber);
        map.put("vin", vin);
        // The update endpoint takes a JSON body, so the map is serialized with Gson and sent as
        // UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        ApiService.getApi().updateDevice(AgreementUtils.getLanguage(), body)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(getContext()) {
                    @Override
                    public void onError(String message) {
                        Logger.debug("setInstruction ==>" + message);
                    }

                    @Override
                    public void onSuccess(MessageResult o) {
                        if (o != null) {
                            MessageResult.ResultBean resultBean = o.getResultBean();
                            if (resultBean != null) {
                                if (resultBean.getCode() == 0) {
                                    DeviceDetailFragment.this.showToast(DeviceDetailFragment.this.getResString(R.string.str_instruction_send_success) + "！");
                                    deviceNameTv.setText(name);
                                    deviceName = name;
                                } else {
                                    DeviceDetailFragment.this.showToast(resultBean.getResult());
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Copies the editable fields into this fragment's state, updates every detail label and moves
     * the marker. Both the cached event placeholder and each polled response go through here. When
     * a time value is zero the matching label keeps whatever text it had before.
     */
    public final void showDeviceDetail(DeviceDetailBean deviceDetailBean) {
        if (!TextUtils.isEmpty(deviceDetailBean.getImgUrl())) {
            // The vehicle image only changes when a URL is present. The app logo is shown while
            // loading and on error.
            Glide.with(getContext().getApplicationContext()).load(deviceDetailBean.getImgUrl()).error(R.drawable.ic_logo).placeholder(R.drawable.ic_logo).into(vehicleImg);
        }
        // The icon code is also written to AppConfig under "switch_icon" so other screens can read
        // it.
        iconId = deviceDetailBean.getIconId() == 0 ? 1 : deviceDetailBean.getIconId();
        AppConfig.getInstance().put("switch_icon", iconId);
        vin = deviceDetailBean.getVin();
        carOwner = deviceDetailBean.getCarOwner();
        licenseNumber = deviceDetailBean.getLicenseNumber();
        deviceName = deviceDetailBean.getName();
        deviceMobile = deviceDetailBean.getDeviceMobile();
        deviceNameTv.setText(deviceDetailBean.getName());
        deviceDetailBean.getIsWireless();
        float mileage = deviceDetailBean.getMileage();
        Logger.debug("-mileage:" + mileage + "--instantOil:" + deviceDetailBean.getInstantOil() + "--fuelLevel:" + deviceDetailBean.getFuelLevel());
        Logger.debug("--isTrue:" + (mileage != 0f));

        DeviceDetailBean.DeviceStatusBean deviceStatusBean = deviceDetailBean.getDeviceStatusBean();

        if (deviceStatusBean != null) {
            course = deviceStatusBean.getCourse();
            status = deviceStatusBean.getStatus();
            // The status bean holds coordinates as strings, so they are parsed to doubles here.
            currentLatLng = new LatLng(Double.parseDouble(deviceStatusBean.getLat()),
                    Double.parseDouble(deviceStatusBean.getLng()));
            // The marker is only rotated when both latitude and longitude differ from the previous
            // status. No rotation happens on the first status or when only one coordinate moves.
            if (lastLatLng != null && currentLatLng.latitude != lastLatLng.latitude && currentLatLng.longitude != lastLatLng.longitude)
                rotateMarker(lastLatLng, currentLatLng);
            lastLatLng = currentLatLng;

            // Builds a label such as "<online>40km/h·1<min>30<s> <GPS>" for status 1, speed 40, a
            // status time 90 s ago and location type 2. An empty age drops the middle dot.
            String statusName = getStatusText(deviceStatusBean.getStatus(), deviceStatusBean.getSpeed());
            String statusAge = formatTimeAgo(deviceStatusBean.getStatusTime());

            statusText = statusName + " " + statusAge;
            gpsTime = deviceStatusBean.getGpsTime();
            String location_status = statusName + (TextUtils.isEmpty(statusAge) ? "" : ("·" + statusAge));
            String position_type = getLocationTypeText(deviceStatusBean.getLocationType());
            location_status += " " + position_type;

            deviceStatusTimeTv.setText(location_status);
            if (deviceStatusBean.getHeartTime() != 0)
                dataSignTime.setText(TimeFormatter.formatTime(deviceStatusBean.getHeartTime()));
            if (deviceStatusBean.getGpsTime() != 0)
                dataLocationTime.setText(TimeFormatter.formatTime(deviceStatusBean.getGpsTime()));

            // Runs inside the null check because updateMarker reads the status bean for the icon.
            updateMarker(deviceDetailBean, currentLatLng);

        }
        DeviceDetailBean.DeviceTypeBean deviceTypeBean = deviceDetailBean.getDeviceTypeBean();
        if (deviceTypeBean != null) {
            deviceModeTv.setText(TextUtils.isEmpty(deviceTypeBean.getTypeName()) ? "" : deviceTypeBean.getTypeName());
            // The type label adds the wired or wireless text after a dash.
            dataDeviceType.setText(deviceTypeBean.getTypeName() + "-" + getResString(deviceTypeBean.isWireless() ? R.string.str_wireless : R.string.str_wire));
        }
        deviceOwnerTv.setText(deviceDetailBean.getOwnerName());

        if (TextUtils.isEmpty(deviceDetailBean.getLicenseNumber())) {
            deviceRecordNameTv.setVisibility(View.GONE);
        } else {
            deviceRecordNameTv.setVisibility(View.VISIBLE);
            deviceRecordNameTv.setText(deviceDetailBean.getLicenseNumber());
        }
        deviceCodeTv.setText(TextUtils.isEmpty(deviceDetailBean.getImei()) ? "" : deviceDetailBean.getImei());
        // The server sends activation and end times in seconds, so they are multiplied by 1000
        // before formatting.
        if (deviceDetailBean.getActivateTime() != 0) {
            deviceActiveTimeTv.setText(TimeFormatter.formatDate(deviceDetailBean.getActivateTime() * 1000));
        }
        // With device login, dealer flag 0 shows the plain end time. Flag 1 compares the platform
        // end time with a fixed far-future cutoff: since end is milliseconds plus one, an end time
        // equal to or after the cutoff shows the unlimited text. For example, an end time exactly
        // at the cutoff gives stamp < stamp + 1, so the unlimited text is shown.
        if (AppConfig.getInstance().getBoolean("is_device_login")) {
            if (deviceDetailBean.getIsDealer() == 0) {
                deviceExpireTimeTv.setText(TimeFormatter.formatDate(deviceDetailBean.getEndTime() * 1000));
            } else if (deviceDetailBean.getIsDealer() == 1) {
                if (deviceDetailBean.getPlatformEndtime() != 0) {
                    long stamp = TimeFormatter.parseDate("2112-01-01");
                    long end = deviceDetailBean.getPlatformEndtime() * 1000 + 1;
                    if (stamp < end) {
                        deviceExpireTimeTv.setText(getResString(R.string.str_unlimited_expire));
                    } else {
                        deviceExpireTimeTv.setText(TimeFormatter.formatDate(deviceDetailBean.getPlatformEndtime() * 1000));
                    }
                }
            }
        } else {
            // Without device login, the bound account type selects the same two display rules.
            // Types not listed leave the expiry label unchanged.
            int account_type = AppConfig.getInstance().getInt("band_account_type");
            switch (account_type) {
                case 1:
                case 8:
                case 4:
                case 3:
                case 7:
                    deviceExpireTimeTv.setText(TimeFormatter.formatDate(deviceDetailBean.getEndTime() * 1000));
                    break;
                case 5:
                case 2:
                case 6:
                    if (deviceDetailBean.getPlatformEndtime() != 0) {
                        long stamp = TimeFormatter.parseDate("2112-01-01");
                        long end = deviceDetailBean.getPlatformEndtime() * 1000 + 1;
                        if (stamp < end) {
                            deviceExpireTimeTv.setText(getResString(R.string.str_unlimited_expire));
                        } else {
                            deviceExpireTimeTv.setText(TimeFormatter.formatDate(deviceDetailBean.getPlatformEndtime() * 1000));
                        }
                    }
                    break;
            }
        }


        // This local variable shadows the field but holds the same value that was assigned to it
        // above.
        String carOwner = deviceDetailBean.getCarOwner();

        userNameTv.setText(!TextUtils.isEmpty(carOwner) ? carOwner : "");
    }

    /**
     * Starts the address lookup first. The address comes back through the listener set in
     * initAddressListener, while this request fills the rest of the screen.
     */
    public final void requestDeviceInfo(String imei) {
        queryAddress(imei);

        String lang = AgreementUtils.getLanguage();
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        map.put("mapType", String.valueOf(mapType));
        map.put("lang", lang);
        ApiService.getApi().getDeviceInfoJson(map)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<ResponseBody>(getContext(), false) {
                    @Override
                    public void onError(String message) {
                        Logger.debug("getDeviceInfo ==>" + message);
                    }

                    @Override
                    public void onSuccess(ResponseBody o) {
                        if (o != null) {
                            try {
                                String string = o.string();
                                if (!TextUtils.isEmpty(string)) {
                                    JSONObject jsonObject = new JSONObject(string);
                                    // A response holding a status object records whether it has an
                                    // ACC field. A response that only holds a resultBean is an
                                    // error: its message is toasted and the host activity is
                                    // finished. Parsing still continues afterwards.
                                    if (jsonObject.has("deviceStatusBean")) {
                                        JSONObject statusObject = jsonObject.getJSONObject("deviceStatusBean");
                                        hasAccStatus = statusObject.has("accStatus");
                                        Logger.debug("hasAccStatus = " + hasAccStatus);
                                    } else if (jsonObject.has("resultBean")) {
                                        ToastUtils2.show(DeviceDetailFragment.this.getHostContext(), jsonObject.getJSONObject("resultBean").getString("result"));
                                        DeviceDetailFragment.this.getActivity().finish();
                                    }
                                    // The whole body is parsed again with Gson because the
                                    // org.json pass above only looks at two keys.
                                    DeviceDetailBean deviceDetail2 = new Gson().fromJson(string, DeviceDetailBean.class);
                                    if (deviceDetail2 != null) {
                                        showDeviceDetail(deviceDetail2);
                                    }
                                    detailLoaded = true;

                                    // The top setting binder receives the numeric status as a
                                    // string, or an empty string when no status was returned.
                                    String deviceStatus = "";
                                    if (deviceDetail2 != null && deviceDetail2.getDeviceStatusBean() != null) {
                                        int status = deviceDetail2.getDeviceStatusBean().getStatus();
                                        deviceStatus = status + "";
                                    }

                                    // Both binders take the raw JSON, so fields that
                                    // DeviceDetailBean does not model can still reach the setting
                                    // rows.
                                    settingLayoutBinder.bindTopSettings(string, settingLayout, deviceStatus);
                                    settingLayoutBinder.bindBottomSettings(string, settingLayoutBottom);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    public final void queryAddress(String imei) {
        settingsHelper.queryAddress(imei);
    }

    /**
     * Permission results feed instructionSent, which the instructions click passes on as isSend.
     * On success this chains into requestDeviceBrief, but only when an imei is set; a failed or
     * null permission result never shows the instructions button.
     */
    public final void requestDevicePermission() {
        String token = AppUser.getToken();
        ApiService.getApi().getPermission(token)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiCallback<DevicePermission>() {
                    @Override
                    public void onError(String message) {
                        Logger.debug("getPermission ==>" + message);
                    }

                    @Override
                    public void onSuccess(DevicePermission devicePermission) {
                        if (devicePermission != null) {
                            instructionSent = devicePermission.hasSendInstruction(devicePermission.getRoles());
                            if (!TextUtils.isEmpty(imei)) {
                                requestDeviceBrief(imei);
                            } else {
                                Logger.debug("设备imei号不可为空！");
                            }
                        }

                    }
                });
    }

    /**
     * Clicking any marker shows a fixed popup image 15 pixels above the marker's position, and
     * clicking the popup hides it. Returning true stops the map from handling the click itself.
     * Nothing is installed if the Baidu map is not ready.
     */
    public void initMarkerClickListener() {
        BaiduMap map = mapManager.getBaiduMap();
        if (map != null) {
            map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    LatLng position = marker.getPosition();
                    BaiduMap infoMap = mapManager.getBaiduMap();
                    InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {

                        public void onInfoWindowClick() {
                            infoMap.hideInfoWindow();
                        }
                    };

                    ImageView infoWindowView = new ImageView(getContext());
                    // Caps the popup at 33 by 40 dp before it is turned into a bitmap descriptor.
                    infoWindowView.setMaxWidth(ScreenUtils.dp2px(getContext(), 33.f));
                    infoWindowView.setMaxHeight(ScreenUtils.dp2px(getContext(), 40.f));
                    infoWindowView.setImageResource(R.drawable.img_device_pop);


                    InfoWindow window = new InfoWindow(BitmapDescriptorFactory.fromView(infoWindowView), position, -15, listener);
                    infoMap.showInfoWindow(window);
                    return true;
                }
            });
        }
    }

    /**
     * Converts the map manager's last known location from GPS coordinates to the Baidu coordinate
     * system and stores the result in convertedLatLng. Nothing changes when no location is known.
     */
    public final void convertLocation() {
        Location location = mapManager.getLastLocation();
        if (location != null) {
            Logger.debug("location = " + new Gson().toJson(location));
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng convert = converter.coord(latLng).convert();
            Logger.debug("convert = " + new Gson().toJson(convert));
            convertedLatLng = convert;
        }
    }

    /**
     * A single handler for every detail button. Handlers that open another screen post a sticky
     * IEvent first, so the new activity can receive the data when it registers with EventBus.
     */
    @OnClick({R.id.map_center_id, R.id.map_track_id, R.id.device_track_record_id,
            R.id.device_setting_id, R.id.instructions_id, R.id.device_copy_id,
            R.id.device_position_id, R.id.owner_ship_id, R.id.device_status_time_id, R.id.add_device_name,
            R.id.fragment_home_alarm_setting, R.id.fragment_device_alarm, R.id.device_status_refresh_iv,
            R.id.device_map_icon_fl, R.id.device_square_view_id})
    public void deviceClick(View view) {
        switch (view.getId()) {
            case R.id.device_status_time_id:
                showToast(getString(R.string.str_device_status));
                break;
            case R.id.device_position_id:
                showToast(getString(R.string.str_install_place));
                break;
            // Copies the owner label's trimmed text. Any failure is swallowed and no toast is
            // shown.
            case R.id.owner_ship_id:
                try {
                    String trim = deviceOwnerTv.getText().toString().trim();
                    if (!TextUtils.isEmpty(trim)) {
                        copyToClipboard(trim);
                        showToast(getString(R.string.txt_copy_success));

                    }
                } catch (Exception e) {
                }
                break;
            // Needs loaded detail; sends the imei and name to the alarm screen as event type 25.
            case R.id.fragment_device_alarm: {
                if (!detailLoaded) {
                    return;
                }
                Map map = new HashMap<>();
                map.put("imei", imei);
                map.put("gpsDevName", deviceName);
                EventBus.getDefault().postSticky(new IEvent(25, map));
                openActivity(AlarmActivity.class, false);
            }
            break;
            case R.id.fragment_home_alarm_setting:
                openActivity(TravelActivity.class, false);
                break;
            // The tapped view is passed along so the map manager can update its icon.
            case R.id.device_map_icon_fl: {
                mapManager.switchMapType((ImageView) view);
            }
            break;
            // Opens the panorama screen at the device position with the last panorama title.
            // Without a position it shows an error and clears the button's activated state.
            case R.id.map_center_id:
                if (currentLatLng != null) {
                    Intent intent = new Intent(getActivity(), PanoramaActivity.class);
                    intent.putExtra("latitude", currentLatLng.latitude);
                    intent.putExtra("longitude", currentLatLng.longitude);
                    intent.putExtra("title", panoramaTitle);
                    startActivity(intent);
                } else {
                    showToast(getResString(R.string.str_position_info_error));
                    view.setActivated(false);
                }
                break;
            // The button's activated state is the toggle: each tap flips it and turns track mode
            // on or off to match.
            case R.id.map_track_id: {
                boolean activated = !view.isActivated();
                view.setActivated(activated);
                if (!activated) {
                    mapManager.setTrackEnabled(false);
                } else {
                    mapManager.setTrackEnabled(true);

                }
            }
            break;
            // Needs both loaded detail and a position. Sends the imei, point, name and icon code
            // as event type 22 to the replay screen.
            case R.id.device_track_record_id: {
                if (!detailLoaded || currentLatLng == null) {
                    return;
                }
                Map map = new HashMap<>();
                map.put("imei", imei);
                map.put("point", new MapPoint(currentLatLng.latitude, currentLatLng.longitude));
                map.put("gpsDevName", deviceName);
                map.put("iconType", iconId);
                EventBus.getDefault().postSticky(new IEvent(22, map));
                openActivity(ReplayActivity.class, false);
            }
            break;
            // Besides posting event type 2, it passes the imei and a URL built from the web base
            // URL and the imei directly in the intent.
            case R.id.device_setting_id: {
                if (!detailLoaded) {
                    return;
                }
                Map map = new HashMap<>();
                map.put("imei", imei);
                map.put("vin", vin);
                map.put("carOwner", carOwner);
                EventBus.getDefault().postSticky(new IEvent(2, map));
                Intent intent = new Intent();
                intent.setClass(getContext(), WebDeviceSettingActivity.class);
                intent.putExtra("imei", imei);
                intent.putExtra("url", UrlBuilder.buildUrl(UrlConstants.WEB_BASE_URL, imei));
                startActivity(intent);
            }
            break;
            // Sends a snapshot of the cached position, icon, heading, status text, address and GPS
            // time as event type 21, so the tracing screen can draw before it loads anything
            // itself.
            case R.id.device_square_view_id: {
                if (!detailLoaded || currentLatLng == null) {
                    return;
                }
                Map map = new HashMap<>();
                map.put("imei", imei);
                map.put("point", new MapPoint(currentLatLng.latitude, currentLatLng.longitude));
                map.put("gpsDevName", deviceName);
                map.put("iconType", iconId);
                map.put("iconCourse", course);
                map.put("iconStatus", status);
                map.put("devStatusStr", statusText);
                map.put("devAddress", address);
                map.put("devGpsTime", gpsTime);
                EventBus.getDefault().postSticky(new IEvent(21, map));
                openActivity(TracingActivity.class, false);
            }
            break;
            case R.id.device_copy_id:
                if (!TextUtils.isEmpty(imei)) {
                    copyToClipboard(imei);
                    showToast(getString(R.string.txt_copy_success));
                }
                break;
            // The dialog starts with the current name. Empty input shows a hint and leaves the
            // dialog open; other input closes it and calls renameDevice.
            case R.id.add_device_name:
                new DialogBuilder(getContext()).create().setTitle(getResString(R.string.str_edit_device_name))
                        .setContent(deviceName)
                        .setCancelable(true)
                        .setInputCallback(new DialogBuilder.InputCallback() {
                            @Override
                            public void onInput(String text, Dialog dialog) {
                                if (TextUtils.isEmpty(text)) {
                                    showToast(getResString(R.string.tip_input_hint) + "！");
                                    return;
                                }
                                dialog.dismiss();
                                renameDevice(text);
                            }
                        })
                        .show();
                break;
            // Passes the permission-derived instructionSent flag as isSend in event type 3.
            case R.id.instructions_id: {
                if (!detailLoaded) {
                    return;
                }
                Map map = new HashMap<>();
                map.put("imei", imei);
                map.put("isSend", instructionSent);
                EventBus.getDefault().postSticky(new IEvent(3, map));
                openActivity(InstructionsActivity.class, false);
            }
            break;
            // Manual refresh uses the same request as polling, so it also restarts the address
            // lookup.
            case R.id.device_status_refresh_iv:
                if (!TextUtils.isEmpty(imei)) {
                    requestDeviceInfo(imei);
                } else {
                    Logger.debug("deviceImei can not null");
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_detail;
    }

    /**
     * The order matters here. The helpers must exist before initMap, because initMap's first
     * detail request calls settingsHelper and the response uses settingLayoutBinder. Registering
     * with EventBus delivers any sticky type 1 event at once, so it can replace imei and fill
     * deviceDetail before the map and the render below use them.
     */
    @Override
    public void init() {
        if (getArguments() != null) {
            Bundle bundle = getArguments().getBundle("data");
            imei = bundle.getString("imei");
            deviceName = bundle.getString("name");
        }
        settingsHelper = new SettingsHelper(getContext());
        settingLayoutBinder = new SettingLayoutBinder(getContext());
        // Device login hides the alarm and setting rows.
        loggedIn = AppConfig.getInstance().getBoolean("is_device_login");
        if (loggedIn) {
            deviceAlarmRl.setVisibility(View.GONE);
            deviceSettingRl.setVisibility(View.GONE);
        } else {
            deviceAlarmRl.setVisibility(View.VISIBLE);
            deviceSettingRl.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);
        toolbarHelper = new ToolbarController(getActivity(), mToolbar);
        toolbarHelper.setTitle(getResString(R.string.str_details));
        toolbarHelper.setTitleColor(getResColor(R.color.color_tab_unselect_normal_icon));
        toolbarHelper.setBackVisible(true);
        // The share dialog is created later by initShare. The action only reads it when tapped,
        // after init has finished.
        toolbarHelper.setRightIcon(R.drawable.ic_share, new ToolbarController.OnActionListener() {

            @Override
            public void onAction() {
                shareDialog.setDeviceInfo(imei, deviceName);
                shareDialog.show();
            }
        });
        initMap();
        if (deviceDetail != null) {
            showDeviceDetail(deviceDetail);
        }
        initPanoramaHelper();
        initShare();

        initMarkerClickListener();

        requestDevicePermission();

        // The instructions button stays hidden until requestDeviceBrief reports permission.
        ImageView settingView = (ImageView) findView(R.id.instructions_id);
        settingView.setVisibility(View.INVISIBLE);
        initAddressListener();
        try {
            int account_type = AppConfig.getInstance().getInt("band_account_type");
            // Account type 8 also hides the rename button and the settings row. A failure while
            // reading the type is only printed.
            if (account_type==8){
                modify_title_iv.setVisibility(View.GONE);
                deviceSettingRl.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Addresses are looked up in the locale of the app language. The visible flag from the
     * callback is passed on but not used to show or hide anything.
     */
    public final void initAddressListener() {
        Locale locale = AgreementUtils.getLocale(AgreementUtils.getLanguage());
        settingsHelper.setAddressListener(locale, (visible, address) -> showLocationText(visible, address));
    }

    /**
     * Sets the marker rotation to the reported course. updateMarker, called later in the same
     * showDeviceDetail pass, sets the rotation again to 360 minus the course.
     */
    public final void rotateMarker(LatLng startLatLng, LatLng endLatLng) {
        double angle = computeBearing(startLatLng, endLatLng);
        if (deviceMarker != null) {
            deviceMarker.setRotate(course);
        }
    }

    /**
     * Also caches the address so the tracing event can send it. Errors while setting the text are
     * swallowed.
     */
    private void showLocationText(boolean visible, String address) {
        try {
            deviceLocationTv.setText(address);
            this.address = address;
        } catch (Exception e) {
        }
    }

    /**
     * The value is trimmed again before it is placed on the clipboard.
     */
    public void copyToClipboard(String value) {
        ClipboardManager data = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        data.setText(value.trim());
    }

    /**
     * Releases the map and the panorama helper, drops every pending refresh and unregisters from
     * EventBus, matching the setup done in init.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapManager != null) {
            mapManager.destroy();
        }

        if (panoramaHelper != null) {
            panoramaHelper.release();
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky type 1 builds a placeholder detail from string extras. Status and the three times go
     * through Integer.parseInt and Long.parseLong, so they must be numeric strings or a
     * NumberFormatException is thrown; the address and icon type are optional. Type 8 only
     * triggers a fresh detail request.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            if (event.getType() == 1) {
                imei = event.getString("imei");
                deviceName = event.getString("name");
                deviceDetail = new DeviceDetailBean();
                deviceDetail.setName(deviceName);
                deviceDetail.setImei(imei);
                if (!TextUtils.isEmpty(event.getString("gpsAddress"))) {
                    deviceDetail.setGpsAddress(event.getString("gpsAddress"));
                }
                DeviceDetailBean.DeviceStatusBean deviceStatusBean = new DeviceDetailBean.DeviceStatusBean();
                deviceStatusBean.setStatus(Integer.parseInt(event.getString("status")));
                deviceStatusBean.setStatusTime(Long.parseLong(event.getString("statusTime")));
                deviceStatusBean.setHeartTime(Long.parseLong(event.getString("heartTime")));
                deviceStatusBean.setGpsTime(Long.parseLong(event.getString("gpsTime")));
                deviceStatusBean.setLat(event.getString("lat"));
                deviceStatusBean.setLng(event.getString("lng"));
                deviceDetail.setDeviceStatusBean(deviceStatusBean);

                DeviceDetailBean.DeviceTypeBean deviceTypeBean = new DeviceDetailBean.DeviceTypeBean();
                if (event.getString("iconType") != null) {
                    deviceTypeBean.setDeviceTypeId(Integer.parseInt(event.getString("iconType")));
                }
                deviceDetail.setDeviceTypeBean(deviceTypeBean);
            } else if (event.getType() == 8) {
                if (!TextUtils.isEmpty(imei)) {
                    requestDeviceInfo(imei);
                }
            }
        }
    }

    /**
     * Stops polling while the fragment is not visible. onResume schedules it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapManager.pause();
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (panoramaHelper != null) {
            panoramaHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The first poll runs ten seconds after resume, in addition to the request initMap already
     * made.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapManager.resume();
        if (refreshHandler != null) {
            refreshHandler.postDelayed(refreshRunnable, 10 * 1000);
        }
    }

    /**
     * The first call creates the marker, caches it and centers the map on it. Later calls move the
     * same marker, rotate it and swap its icon, then center the map again. The icon depends on the
     * icon code, status, the need-to-pay flag, lock time and ACC-on time. Any open popup is hidden
     * first so it is not left at the old position. The item must have a status bean.
     */
    public final void updateMarker(DeviceDetailBean item, LatLng latLng) {
        mapManager.getBaiduMap().hideInfoWindow();
        DeviceDetailBean.DeviceStatusBean statusBean = item.getDeviceStatusBean();
        int bitmapId = 0;
        if (deviceMarker == null) {
            bitmapId = ItemStatusHelper.getIconRes(iconId+"",statusBean.getStatus()+"",item.getIsNeedPay(),item.getLockTime(),item.getStayAccOnTime());
            deviceMarker = mapManager.addMarker(latLng, bitmapId, 360 - course);
            mapManager.moveTo(latLng);
        } else {
            deviceMarker.setPosition(latLng);
            deviceMarker.setRotate(360 - course);
            bitmapId = ItemStatusHelper.getIconRes(iconId+"",statusBean.getStatus()+"",item.getIsNeedPay(),item.getLockTime(),item.getStayAccOnTime());
            deviceMarker.setIcon(mapManager.getBitmap(bitmapId));
            mapManager.moveTo(latLng);
        }
        markerLatLng = latLng;
    }

    /**
     * 根据点获取图标转的角度
     */
    public final double computeBearing(LatLng first, LatLng last) {
        // Same longitude returns 0 for a northward move and 180 otherwise, and same latitude
        // returns -90 for an eastward move and 90 for a westward one. Otherwise the angle is
        // atan(slope) in degrees, minus 90, plus 180 when the latitude change and the slope have
        // opposite signs. From (0,0) to (1,1) this gives 45 - 90 = -45; from (0,0) to (-1,-1) it
        // gives 45 + 180 - 90 = 135.
        double slope = computeSlope(first, last);
        if (slope == Double.MAX_VALUE) {
            double slope0 = last.latitude - first.latitude;
            return slope0 > 0 ? 0 : 180;
        }
        if (slope == 0) {
            return last.longitude > first.longitude ? -90 : 90;
        }
        float deltAngle = 0;
        if ((last.latitude - first.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;

        return angle;
    }

    /**
     * Shows or hides the instructions button from the brief's permission flag. An error or a null
     * brief leaves the button as init set it, which is invisible.
     */
    public final void requestDeviceBrief(String imei) {
        ApiService.getApi().getDeviceBrief(imei)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiCallback<DeviceBriefBean>() {
                    @Override
                    public void onError(String message) {
                        Logger.debug("getDeviceBrief ==>" + message);
                    }

                    @Override
                    public void onSuccess(DeviceBriefBean deviceBriefBean) {
                        if (deviceBriefBean != null) {
                            hasInstructionPermission = deviceBriefBean.hasInstructionPermission();
                            ImageView settingView = (ImageView) DeviceDetailFragment.this.findView(R.id.instructions_id);
                            settingView.setVisibility(hasInstructionPermission ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * @param status state
     * @return status text
     */
    public final String getStatusText(int status, int speed) {
        // Only the online status appends the speed in km/h. Unknown codes give an empty string, so
        // the label starts with the age text.
        switch (status) {
            case 0:
                return getResString(R.string.str_state_static);
            case 1:
                return getResString(R.string.str_state_online) + " " + speed + "km/h";
            case 10:
                return getResString(R.string.str_state_offline);
            case 20:
                return getResString(R.string.str_state_dormant);
            case 30:
                return getResString(R.string.str_state_unreachable);
            default:
                return "";
        }
    }

    /**
     * Works from the number of whole seconds since the given millisecond time. It shows days and
     * hours, or hours and minutes, or minutes and seconds, or seconds alone. For example, 93784 s
     * gives 26 h, so "1<day>2<hours>"; 3725 s gives "1<hours>2<minute>"; 75 s gives
     * "1<minute>15<second>". Zero or negative elapsed seconds give an empty string.
     */
    public final String formatTimeAgo(long time) {
        long ms = System.currentTimeMillis() - time;
        long total_seconds = ms / 1000;
        if (total_seconds == 0) return "";
        String result = "";
        int hour = (int) (total_seconds / 3600);
        int min = (int) ((total_seconds - hour * 3600) / 60);
        int sec = (int) ((total_seconds - hour * 3600) % 60);
        if (total_seconds > 0) {
            if (hour > 0) {
                int day = hour / 24;
                if (day > 0) {
                    int residue_hour = hour % 24;
                    result = day + getResString(R.string.str_day) + residue_hour + getResString(R.string.str_hours);
                } else {
                    result = hour + getResString(R.string.str_hours) + min + getResString(R.string.str_minute);
                }
            } else if (min > 0) {
                result = min + getResString(R.string.str_minute) + sec + getResString(R.string.str_second);
            } else {
                result = sec + getResString(R.string.str_second);
            }
        }
        return result;
    }

    /**
     * @param location_type location_type
     */
    public final String getLocationTypeText(int location_type) {
        // Codes 0, 1, 2 and 4 have labels. Any other code, including 3, gives an empty string.
        switch (location_type) {
            case 0:
                return getResString(R.string.str_wifi_position);
            case 1:
                return getResString(R.string.str_type_lbs_position);
            case 2:
                return getResString(R.string.str_gps_position);
            case 4:
                return getResString(R.string.str_no_position);
            default:
                return "";
        }
    }

    /**
     * Latitude change over longitude change. Equal longitudes return Double.MAX_VALUE as a marker
     * value, which computeBearing checks before it divides anything.
     */
    public final double computeSlope(LatLng first, LatLng last) {
        double dx = last.longitude - first.longitude;
        if (dx == 0) return Double.MAX_VALUE;
        double dy = last.latitude - first.latitude;
        return dy / dx;
    }

    /**
     * Turns off zoom, scale, overlook and rotate gestures and fixes zoom at 18. It then makes the
     * first detail request, which relies on settingsHelper already existing, and registers the
     * one-shot location listener.
     */
    public final void initMap() {
        mapManager = new MapManager(getContext(), mapView);
        trackManager = new TrackManager(getContext(), mapManager.getMapView());
        mapManager.showZoomControls(false);
        mapManager.showScaleControl(false);
        mapManager.setOverlookEnabled( false );
        mapManager.setRotateEnabled( false );
        mapManager.setZoomLevel(18);
        if (!TextUtils.isEmpty(imei)) {
            requestDeviceInfo(imei);
        }
        mapManager.registerLocationListener(locationListener);
    }

    public final void initPanoramaHelper() {
        panoramaHelper = new PanoramaHelper(getContext());
        panoramaHelper.start();
    }

    /**
     * The first callback stores its position as convertedLatLng. If the latitude prints as the
     * text of Double.MIN_VALUE, the converted last known location replaces it. The next callback
     * unregisters the listener, so at most two fixes are handled.
     */
    public BDLocationListener locationListener = new BDLocationListener() {
        public void onReceiveLocation(BDLocation bdLocation) {
            double mLatitude = bdLocation.getLatitude();// 纬度
            double mLongitude = bdLocation.getLongitude();// 经度
            Logger.debug("latitude = " + mLatitude + "------longitude = " + mLongitude);
            if (firstLocation) {
                firstLocation = false;
                convertedLatLng = new LatLng(mLatitude, mLongitude);
                if ("4.9E-324".equals("" + mLatitude)) {
                    convertLocation();
                }
            } else {
                mapManager.unregisterLocationListener(locationListener);
            }
        }
    };
    public boolean isLocating = true;


    /**
     * Platform codes 1, 2 and 3 share through QQ, WeChat and SMS. Each passes the device name, a
     * fixed caption, the same preview image link and the time picked in the dialog. Any other code
     * does nothing.
     */
    public final void initShare() {
        shareManager = new ShareManager(getActivity());
        shareDialog = new ShareLocationTimeDialog(getContext());
        shareDialog.setShareListener(new ShareLocationTimeDialog.ShareListener() {
            @Override
            public void onShare(int platform, String time) {

                Logger.debug(platform+"---hhaha-:"+time);
                switch (platform) {
                    case 1:
                        shareManager.shareToQQ(deviceName,"点击链接查看位置"
                                        ,new ShareWebLink(getContext(), "http://images.example/share/location.png")
                                , time);
                        break;
                    case 2:
                        shareManager.shareToWechat(deviceName,"点击链接查看位置"
                                ,new ShareWebLink(getContext(), "http://images.example/share/location.png")
                                , time);
                        break;
                    case 3:
                        shareManager.shareBySms(deviceName,"点击链接查看位置"
                                        ,new ShareWebLink(getContext(), "http://images.example/share/location.png")
                                , time);
                        break;
                }
            }
        });
    }
}
