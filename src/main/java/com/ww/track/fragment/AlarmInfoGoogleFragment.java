/*
 * Shows the details of one alarm: device name, alarm type, time, address, owner account, a
 * type-specific row (speed, fence or oil), the distance from the user's own location, map markers
 * and an optional video clip. initData registers for sticky EventBus events, and their handler
 * copies the alarm summary into local fields. It then reads the arguments, fills the views from
 * those fields unless the screen was opened from the notification list, and builds the map helper,
 * which starts fetching the detail by alarm id. The fetched AlarmDetailBean is bound by
 * showAlarmDetail. If the Google map is not ready yet, the bean waits in pendingDetail and is
 * replayed from the map-ready callback. The map helper must exist before onStart, onStop and
 * onDestroy run, because those forward to it directly.
 */
package com.ww.track.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ww.appcore.bean.AlarmDetailBean;
import com.ww.appcore.bean.AlarmVideoInfo;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.video.widget.CustomAlarmVideoOperateView;
import com.ww.track.R;
import com.ww.track.aop.permission.bean.PermissionRemindBean;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AgreementUtils;

import common.GeoUtils;
import app.widget.TimeFormatter;
import app.widget.ToolbarController;

import status.ItemStatusHelper;

import googlemap.GoogleMapHelper;

import util.ImmersiveBarUtils;
import util.Logger;

import json.JsonHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.permission.PermissionDialogHelper;

import listener.PermissionCallback;

import permission.PermissionRequestOptions;

import com.ww.tracknew.utils.ResourceUtils;

import io.reactivex.Observer;

import storage.FileSaver;

import unit.UnitFormatUtil;

import videoplayer.VideoInterfaceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述 告警详情
 */
public class AlarmInfoGoogleFragment extends BaseFragment {

    /*==================== note: Butternife ======================*/
    @BindView(R.id.title)
    public TextView titleTv;
    @BindView(R.id.type)
    public TextView typeTv;
    @BindView(R.id.distance)
    public TextView distanceTv;
    @BindView(R.id.loaction)
    public TextView loactionTv;
    @BindView(R.id.time)
    public TextView timeTv;
    @BindView(R.id.layout_oil)
    public View layoutOil;
    @BindView(R.id.oil)
    public TextView oil;
    @BindView(R.id.tv_over_speed)
    public TextView tv_over_speed;
    @BindView(R.id.fenceName)
    public TextView fenceNameTv;

    @BindView(R.id.owner)
    public TextView owner;

    /**
     * Handles both map buttons. The map-type button is passed to the helper as an ImageView, and
     * the traffic button keeps its on/off state in the view's activated flag.
     */
    @OnClick({R.id.btn_traffic, R.id.btn_map_type})
    public void deviceClick(View view) {
        switch (view.getId()) {
            case R.id.btn_map_type:
                mapView.switchMapType((ImageView) view);
                break;
            case R.id.btn_traffic:
                // The flag is flipped first and then read back, so traffic is shown exactly when
                // the button is activated after the click; from the initial state the first click
                // turns traffic on.
                boolean activated = view.isActivated();
                view.setActivated(!activated);
                if (!view.isActivated()) {
                    mapView.setTrafficEnabled(false);
                } else {
                    mapView.setTrafficEnabled(true);
                }
                break;
        }
    }
    /*==================== note: header ======================*/

    public ToolbarController toolbarManager;
    public Toolbar toolbar;
    /*==================== note: video ======================*/
    public CustomAlarmVideoOperateView videoView;

    /**
     * Created in setupMapView; the lifecycle callbacks below forward to it.
     */
    public GoogleMapHelper mapView;
    /**
     * Stays "" until readArguments or the sticky event sets it; readArguments can set it to null
     * when the argument is missing, and setupMapView skips loading for both null and empty.
     */
    public String alarmId = "";

    /**
     * Assigned in the map-ready callback; showAlarmDetail checks mapView.getGoogleMap() rather
     * than this field.
     */
    public GoogleMap googleMap;

    /**
     * Holds at most one detail that arrived before the map was ready; a later detail overwrites an
     * earlier one.
     */
    private AlarmDetailBean pendingDetail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_details_google;
    }

    @Override
    public void initData() {
        // Registering delivers any stored sticky IEvent to onEvent during this call, so the local
        // fields are filled before updateAlarmViews reads them; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initStatusBar();

        toolbar = findView(R.id.toolbar);
        toolbarManager = new ToolbarController(getActivity(),
                toolbar);
        toolbarManager.showLeftIcon(true);
        toolbarManager.setTitle(getResString(R.string.alarm_details_title));

        // Runs after registration, so when arguments exist their formNotification and alarmId
        // override the values taken from the event.
        readArguments();

        if (!formNotification) {
            updateAlarmViews();
        }

        // Must run after readArguments because it starts the fetch that needs the final alarmId.
        setupMapView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Night and light mode both re-apply the map style so the map follows the system theme.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                //深色模式
                mapView.updateMapStyle();
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                //浅色模式
                mapView.updateMapStyle();
                break;
        }
        /*
        判断当前是否横竖屏
         */
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                break;
            case Configuration.ORIENTATION_PORTRAIT:  //竖屏
                // videoView stays null until a clip is shown; returning to portrait takes the
                // video out of full screen.
                if (videoView != null) {
                    videoView.setFullScreen(false);
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 是否来自消息中心
     */
    public boolean formNotification = false;
    /**
     * Alarm summary copied from the sticky event; updateAlarmViews shows it before the server
     * detail arrives.
     */
    public String deviceName = "";
    public int alarmType = 0;
    public String alarmName = "", address = "", fenceName = "";
    public Long alarmTime = 0L;

    /**
     * 读取参数
     */
    public void readArguments() {
        try {
            // With no arguments, getArguments() returns null and the exception is swallowed, which
            // keeps the event values. With arguments, formNotification falls back to false, and
            // alarmId becomes null if the key is absent.
            formNotification = getArguments().getBoolean("formNotification", false);
            alarmId = getArguments().getString("deviceAlarmId");
        } catch (Exception e) {
        }
    }

    /**
     * 设置本地告警数据
     */
    public final void updateAlarmViews() {
        //设备名
        titleTv.setText(deviceName);
        //告警类型
        typeTv.setText(alarmName);
        //告警时间
        timeTv.setText("：" + TimeFormatter.formatTime(alarmTime));
        // An empty address leaves the location text as the layout had it.
        if (!TextUtils.isEmpty(address)) {// 位置
            loactionTv.setText(address);
        }
        // The fence row applies only to the fence enter/exit types 16 and 17; for those types an
        // empty fence name leaves the row's visibility unchanged.
        if (alarmType == 16 || alarmType == 17) {//进出围栏
            if (!TextUtils.isEmpty(fenceName)) {
                fenceNameTv.setVisibility(View.VISIBLE);
                fenceNameTv.setText(getResString(R.string.fence_title) + " : " + (TextUtils.isEmpty(fenceName) ? "" : fenceName));
            }
        } else {
            fenceNameTv.setVisibility(View.GONE);
        }
    }

    public final void setupMapView() {
        // The helper hosts the map in the R.id.map_view container through the child fragment
        // manager and calls back once the GoogleMap is available.
        mapView = new GoogleMapHelper(getActivity(),
                getChildFragmentManager(),
                R.id.map_view,
                new GoogleMapHelper.MapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        googleMap = map;
                        // Replays a detail fetched before the map was ready. The field is cleared
                        // first, so showAlarmDetail can park it again if the helper still reports
                        // no map; the replay also runs showVideo a second time.
                        if (pendingDetail != null) {
                            AlarmDetailBean detail = pendingDetail;
                            pendingDetail = null;
                            showAlarmDetail(detail);
                        }
                    }
                });
        mapView.setLocationCallback(new GoogleMapHelper.LocationCallback() {
            @Override
            public void onLocation(LatLng latLng) {
                // Only the latest fix is kept; showAlarmDetail uses it only if it is already known
                // when the detail binds, so a fix that arrives later adds no distance or marker.
                location = latLng;
            }

            @Override
            public void onLocationError() {
                Logger.log("定位失败！");
            }
        });
        Log.e("TAG", "initMapView: " + alarmId);
        // Without an id nothing is fetched, and only the event values are shown.
        if (!TextUtils.isEmpty(alarmId)) {
            loadAlarmDetail(alarmId);
        }
    }

    /**
     * Sticky, so an event posted before this fragment registered is still delivered when it
     * registers.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (null == event) return;
        // Only event types 24 and 28 fill the fields; any other type is ignored.
        if (event.getType() == 24 || event.getType() == 28) {
            // 事件类型
            alarmId = event.getString("deviceAlarmId"); //告警ID
            Logger.log("设备详情 deviceAlarmId ：" + alarmId);
            //是否来自消息中心
            formNotification = event.getBoolean("formNotification");
            //设备名称
            deviceName = event.getString("devName");
            //告警类型
            alarmType = event.getInt("devAlarmType");
            //告警类型
            alarmName = event.getString("devAlarmName");
            //告警时间
            alarmTime = event.getLong("devAlarmTime");
            //位置
            address = event.getString("devAddress");
            fenceName = event.getString("devFenceName");
        }

    }

    /**
     * Given to the video view as its permission requester. Type 1 picks the record reminder and
     * any other type the camera reminder. The callback is invoked with true only on grant; refusal
     * or denial shows a toast and never calls it.
     */
    private Unit requestMediaPermission(Integer type, ArrayList<String> permissions, Function1<? super Boolean, Unit> permissionCallback) {
        PermissionRemindBean bean;
        if (type == 1) {
            bean = PermissionRequestOptions.recordRemind();
        } else {
            bean = PermissionRequestOptions.cameraRemind();
        }
        PermissionDialogHelper.showPermissionRemind(getContext(),
                permissions,
                bean,
                new PermissionCallback() {
                    @Override
                    public void onRefused() {
                        ToastUtils.showShort(getString(R.string.open_camera_permission_failed_tip));
                    }

                    @Override
                    public void onDenied(int i, List<String> list) {
                        ToastUtils.showShort(getString(R.string.open_camera_permission_failed_tip));
                    }

                    @Override
                    public void onGranted() {
                        permissionCallback.invoke(true);
                    }
                });
        return null;
    }

    /**
     * 请求下载
     */
    public final void downloadVideo(String url) {
        // A null or empty url shows the empty-file toast and sends no request.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.record_file_empty));
            return;
        }
        // Subscribing and observing on the io scheduler keeps the network stream and the file
        // write off the main thread.
        ApiService.getInstance()
                .getVideo(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        // The file is named with the current millisecond time plus ".mp4"; a null
                        // path from FileSaver is treated as failure.
                        String saveFile =
                                FileSaver.saveFile(getContext(), body.byteStream(), System.currentTimeMillis() + ".mp4");
                        boolean result = saveFile != null;
                        if (result) {
                            ToastUtils.showShort(getResString(R.string.download_success));
                        } else {
                            ToastUtils.showShort(getResString(R.string.record_file_empty));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any network or stream error is shown as the throwable's localized
                        // message.
                        ToastUtils.showShort(t.getLocalizedMessage());
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 展示录像
     */
    public final void showVideo(AlarmVideoInfo info) {
        // Without info or an mp4 url the video view is not touched and videoView keeps its
        // previous value.
        if (info == null) {
            return;
        }
        String mp4;
        if (TextUtils.isEmpty((mp4 = info.getMp4()))) {
            return;
        }
        videoView = findView(R.id.video_view);
        videoView.setPermissionRequester(this::requestMediaPermission);

        videoView.setVisibility(View.VISIBLE);
        // A single slot is used, and index 0 holds the clip.
        videoView.setMaxVideoNum(1);
        videoView.setVideoUrl(0, info.getMp4());
        videoView.setVideoInterfaceForUser(new VideoInterfaceAdapter() {
            @Override
            public void onDownloadRequest(boolean b, String s) {
                // The requested url s goes to downloadVideo after a tip toast.
                super.onDownloadRequest(b, s);
                ToastUtils.showShort(getResString(R.string.record_download_tip));
                downloadVideo(s);
            }

            @Override
            public void onFullScreenChanged(boolean b) {
                super.onFullScreenChanged(b);
                // Entering full screen hides layout_top and the toolbar and turns on immersive
                // mode; leaving it reverses all three.
                if (b) {
                    //全屏时隐藏顶部布局和标题栏
                    findView(R.id.layout_top).setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    ImmersiveBarUtils.setImmersive((Activity) getContext(), true, ImmersiveBarUtils.getStatusBarHeight(getContext()));
                } else {
                    findView(R.id.layout_top).setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                    ImmersiveBarUtils.setImmersive((Activity) getContext(), false, ImmersiveBarUtils.getStatusBarHeight(getContext()));
                }
            }
        });
    }

    /**
     * 定位
     */
    public LatLng location = null;

    /*****
     * 绑定网络数据
     */
    @SuppressLint("SetTextI18n")
    public final void showAlarmDetail(final AlarmDetailBean bean) {

        // The video is shown before the map check, so it appears even when the map is not ready.
        // If the map is null, the detail is kept and bound again once the map is ready.
        showVideo(bean.getExtData());
        if (mapView.getGoogleMap() == null) {
            pendingDetail = bean;
            return;
        }
        // The position is used only when both strings are non-empty. The LatLng receives getLat()
        // as its latitude argument and getLng() as its longitude argument.
        if (!TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLng())) {
            double longitude = Double.parseDouble(bean.getLat());
            double latitude = Double.parseDouble(bean.getLng());
            mapView.moveTo(new LatLng(longitude, latitude));
            // 图标
            if (bean.getDeviceBean() != null) {
                // Icon id 0 is treated as 1, so a device with iconId 0 passes "1" to
                // ItemStatusHelper; without a device bean no marker is added.
                int deviceIconType = bean.getDeviceBean().getIconId();
                if (deviceIconType == 0) {
                    deviceIconType = 1;
                }
                int icon = ItemStatusHelper.getIcon(deviceIconType + "", "0", bean.getIsNeedPay(), bean.getDeviceBean().getLockTime(), bean.getDeviceBean().getParkingUnlightedTime());
                mapView.addMarker(new LatLng(longitude, latitude), icon);
            }

        }

        //设备名
        try {
            // A null device bean throws here, and the title is cleared instead.
            titleTv.setText(bean.getDeviceBean().getName());
        } catch (Exception e) {
            titleTv.setText("");
        }
        // 围栏
        fenceNameTv.setVisibility(View.GONE);

        // A missing alarm type bean maps to -1, which falls to default, so no type-specific row is
        // shown.
        switch (bean.getAlarmTypeBean() != null ? bean.getAlarmTypeBean().getAlarmTypeId() : -1) {
            //超速告警
            case 12:
                tv_over_speed.setVisibility(View.VISIBLE);
                //告警详情 超速显示告警时速度的值
                String speed = UnitFormatUtil.formatNumber("" + bean.getSpeed()) + UnitFormatUtil.getUnit("km/h");
                tv_over_speed.setText(speed);
                break;
            case 16:
            case 17:
                fenceNameTv.setVisibility(View.VISIBLE);
                fenceNameTv.setText(getResString(R.string.fence_title) + " : " + (TextUtils.isEmpty(bean.getFenceName()) ? "" : bean.getFenceName()));
                break;
            case 51:
            case 52:
                layoutOil.setVisibility(View.VISIBLE);
                try {
                    // Reads oilVariance from the JSON in info. For example, {"oilVariance":3.5}
                    // gives " : 3.5L", a missing key gives " : ", and unparsable info gives " :
                    // -L".
                    Map map = JsonHelper.INSTANCE.parseMap(bean.getInfo());
                    String oilVariance = map.get("oilVariance") == null ? "" : String.valueOf(map.get("oilVariance"));
                    oil.setText(" : " + (TextUtils.isEmpty(oilVariance) ? "" : oilVariance + "L"));
                } catch (Exception e) {
                    oil.setText(" : -L");
                }
                break;
            default:
                break;
        }

        // 类型
        if (bean.getAlarmTypeBean() != null) {
            typeTv.setText(bean.getAlarmTypeBean().getName());
        }
        // This local shadows the address field; an empty server address is shown as "N/A".
        String address = bean.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = "N/A";
        }
        // 位置
        loactionTv.setText(address);

        // 时间
        timeTv.setText("：" + TimeFormatter.formatTime(bean.getAlarmTime()));

        // 所属主账号
        owner.setText("：" + bean.getAccountName());

        // The distance row and the own-location marker appear only when a fix was already received
        // before this bind.
        if (location != null) {
            // 	设备与测距点 距离
            double spLat = location.latitude;
            double spLng = location.longitude;
            if (!TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLng())) {
                // Own position first, then the device position; the result goes through
                // formatDistance and gets the km unit, and any formatting exception is logged
                // while the distance text stays unchanged.
                double distance = GeoUtils.distanceBetween(
                        spLat,
                        spLng,
                        Double.parseDouble(bean.getLat()),
                        Double.parseDouble(bean.getLng()));
                Logger.log("distance = " + distance);

                //距离 单位
                String distanceStr = "";
                try {
                    distanceStr = getResString(R.string.common_distance) + ":" + UnitFormatUtil.formatNumber(TimeFormatter.formatDistance(distance)) + UnitFormatUtil.getUnit("km");
                    distanceTv.setText(distanceStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Added even when the device coordinates are missing.
            mapView.addLocationMarker(location, R.mipmap.img_my_location);
        }


    }

    public final void loadAlarmDetail(String id) {
        // Hidden again in both onFail and onSuccess.
        showLoading();
        final String lang = AgreementUtils.getVersion();
        // bindLifecycle ties the request to this fragment's lifecycle; the value from
        // AgreementUtils.getVersion() is sent along with the id.
        ApiService.getInstance().getAlarmDetail(id, lang)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiObserver<AlarmDetailBean>(getContext(), false) {
                    @Override
                    public void onFail(String error) {
                        hideLoading();
                        Logger.log("getAlarmInfo ==>" + error);
                    }

                    @Override
                    public void onSuccess(AlarmDetailBean data) {
                        hideLoading();
                        // A null body binds nothing.
                        if (data != null) {
                            showAlarmDetail(data);
                        }

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null-checked because these can be called without the helper having been built.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onStart() {
        // The helper is started before super and stopped before super in onStop.
        mapView.onStart();
        super.onStart();

    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();

    }
}
