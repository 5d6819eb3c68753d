/*
 * Shows one alarm's details: a map centred on the alarm position with a device marker, plus text
 * for device, type, time, address, owner and type-specific extras. initData registers for the
 * sticky alarm event, which fills the cached fields, then reads arguments, builds the map,
 * optionally paints the cached fields, and requests full details. The success handler calls
 * fillAlarmDetail, which also installs a location listener that shows the user's position and the
 * distance to the alarm on the first fix only. mapHelper is created in initMap and used by the
 * lifecycle callbacks and click handler, so initMap must run before them.
 */
package com.ww.track.fragment;

import json.JsonHelper;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ww.appcore.bean.AlarmDetailBean;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AgreementUtils;

import app.widget.DistanceUtils;
import app.widget.MapManager;
import app.widget.TimeFormatter;
import app.widget.ToolbarController;

import util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import status.ItemStatusHelper;

import java.util.Map;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import unit.UnitFormatUtil;

/**
 * 报警详情
 */
public class AlarmInfoFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;
    @BindView(R.id.map_view)
    public MapView mapView;
    @BindView(R.id.title)
    public TextView titleTv;
    @BindView(R.id.type)
    public TextView typeTv;
    @BindView(R.id.distance)
    public TextView distanceTv;
    @BindView(R.id.location)
    public TextView loactionTv;
    @BindView(R.id.time)
    public TextView timeTv;
    @BindView(R.id.tv_over_speed)
    public TextView tv_over_speed;
    @BindView(R.id.fenceName)
    public TextView fenceNameTv;
    @BindView(R.id.owner)
    public TextView owner;

    @BindView(R.id.layoutOil)
    public View layoutOil;//油量变化布局
    @BindView(R.id.oil)
    public TextView oil;//油量变化值

    public MapManager mapHelper;
    public ToolbarController toolbarHelper;

    /**
     * Guards the location listener so the distance and the user marker are set on the first fix
     * only; it is never reset, so later fixes are ignored for this fragment instance.
     */
    public boolean firstLocation = true;

    /**
     * 报警ID，必要参数
     */
    public String alarmId = "";

    //从报警消息进入
    public boolean fromNotification = false;

    /**
     * Cached values copied from the sticky event in onEvent and shown by showCachedInfo before the
     * server reply arrives.
     */
    public String devName = "";
    public int alarmType = 0;
    public Long alarmTime = 0L;
    public String address = "";
    public String fenceName = "";
    public String alarmName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm_info;
    }

    /**
     * Arguments, when present, override the alarmId and fromNotification already set by the sticky
     * event; with no arguments the call on null is caught and the event values stay.
     */
    public void readArguments() {
        try {
            fromNotification = getArguments().getBoolean("formNotification", false);
            alarmId = getArguments().getString("deviceAlarmId");
        }catch (Exception e){
        }
    }

    @Override
    public void initData() {
        // Registering first lets EventBus deliver any pending sticky event to onEvent now, so the
        // cached fields are filled before readArguments and showCachedInfo read them.
        EventBus.getDefault().register(this);
        toolbarHelper = new ToolbarController(getActivity(), mToolbar);
        toolbarHelper.showLeftIcon(true);
        toolbarHelper.setTitle(getResString(R.string.alarm_info));
        readArguments();
        // The map must exist before loadAlarmInfo, because fillAlarmDetail places the marker and
        // the location listener through mapHelper.
        initMap();
        // When entering from a notification the cached fields are skipped and only the server
        // reply fills the screen.
        if (!fromNotification) {
            showCachedInfo();
        }
        loadAlarmInfo(alarmId);
    }

    /**
     * Releases the map and stops event delivery; relies on initData having created mapHelper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapHelper.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent err) {
        // Only events of type 24 or 28 are taken; any other event leaves the fields untouched.
        if (err != null && (err.getType() == 24
                || err.getType() == 28)) {
            alarmId = err.getString("deviceAlarmId");
            Logger.debug("设备详情 deviceAlarmId ：" + alarmId);

            fromNotification = err.getBoolean("formNotification");
            devName = err.getString("devName");
            alarmType = err.getInt("devAlarmType");
            alarmName = err.getString("devAlarmName");
            alarmTime = err.getLong("devAlarmTime");
            address = err.getString("devAddress");
            fenceName = err.getString("devFenceName");
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        mapHelper.pause();
    }

    @Override
    public void onResume(){
        super.onResume();
        mapHelper.resume();
    }

    /**
     * 先显示报警信息
     */
    public final void showCachedInfo() {
        titleTv.setText(devName);
        typeTv.setText(alarmName);
        timeTv.setText("："+ TimeFormatter.formatDateTime(alarmTime));
        if(!TextUtils.isEmpty(address)){
            loactionTv.setText(address);
        }

        // For alarm types 16 and 17 the fence line is shown only if a fence name is cached; with
        // an empty name its visibility is left as it was. Every other type hides it.
        if (alarmType == 16
                || alarmType == 17) {
            if (!TextUtils.isEmpty(fenceName)) {
                fenceNameTv.setVisibility(View.VISIBLE);
                fenceNameTv.setText(getResString(R.string.area_info) + " : " + (TextUtils.isEmpty(fenceName) ? "" :fenceName));
            }
        }else{
            fenceNameTv.setVisibility(View.GONE);
        }
    }

    public final void initMap() {
        mapHelper = new MapManager(getContext(), mapView);
        mapHelper.setZoomLevel(15f);
        mapHelper.setCompassEnabled(false);
        mapHelper.setScaleEnabled(false);
        mapHelper.setZoomControlsEnabled(false);
        mapHelper.setRotateEnabled(false);
    }

    @SuppressLint("SetTextI18n")
    public final void fillAlarmDetail(AlarmDetailBean bean) {
        if (!TextUtils.isEmpty(bean.getLat())&&!TextUtils.isEmpty(bean.getLng())) {
            double lat = Double.parseDouble(bean.getLat());
            double lng = Double.parseDouble(bean.getLng());
            mapHelper.setCenter(lat, lng);
            if (bean.getDeviceBean() != null) {
                int iconId = bean.getDeviceBean().getIconId();

                // An icon id of 0 is replaced by 1, so iconId 0 asks for status icon "1" and
                // iconId 5 asks for "5".
                mapHelper.addMarker(lat, lng,ItemStatusHelper.getStatusIcon("" + (iconId == 0 ? 1 : iconId),"0",bean.getIsNeedPay(),bean.getDeviceBean().getLockTime(),bean.getDeviceBean().getParkingUnlightedTime()));
            }
        }

        if(bean.getDeviceBean() != null)
            titleTv.setText(bean.getDeviceBean().getName());
        // Stays -1 when the bean has no alarm type, so no type-specific view below is changed and
        // the fence line stays hidden.
        int type = -1;

        fenceNameTv.setVisibility(View.GONE);
        if (bean.getAlarmTypeBean() != null) {
            type = bean.getAlarmTypeBean().getAlarmTypeId();
        }
        // The over-speed and oil views are only made visible here; this method never hides them.
        if (type == 12) {
            tv_over_speed.setVisibility(View.VISIBLE);
            String speed = UnitFormatUtil.formatValue(bean.getSpeed()+"")+UnitFormatUtil.getUnit("km/h");
            tv_over_speed.setText(speed);
        } else if (type == 16
                || type == 17) {
            fenceNameTv.setVisibility(View.VISIBLE);
            fenceNameTv.setText(getResString(R.string.area_info) + " : " + (TextUtils.isEmpty(bean.getFenceName()) ? "" :
                    bean.getFenceName()));
        } else if(type == 51 || type == 52){
            layoutOil.setVisibility(View.VISIBLE);
            // The info string is parsed as a JSON map; a parse failure or a missing oilVariance
            // key (toString on null) lands in the catch and shows " : -L". For example,
            // oilVariance 12.5 gives " : 12.5L".
            try {
                Map<String, Object> jsonMap = JsonHelper.INSTANCE.parseMap(bean.getInfo());
                String s = jsonMap.get("oilVariance").toString();
                oil.setText(" : " + (TextUtils.isEmpty(s) ? "" : (s+"L")));
            }catch (Exception e){
                oil.setText(" : -L");
            }
        }
        if (bean.getAlarmTypeBean() != null) {
            typeTv.setText(bean.getAlarmTypeBean().getName());
        }

        String address = bean.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = "N/A";
        }
        loactionTv.setText(address);
        timeTv.setText("："+ TimeFormatter.formatDateTime(bean.getAlarmTime()));
        owner.setText("："+bean.getAccountName());

        // The listener closes over this bean; the distance runs from the first location fix to the
        // alarm position, then is formatted and suffixed with the km unit.
        mapHelper.setLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (firstLocation){
                    firstLocation = false;
                    double lat = bdLocation.getLatitude();
                    double lng = bdLocation.getLongitude();
                    if (!TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLng())) {
                        double distance = DistanceUtils.calculateDistance(lat, lng, Double.parseDouble(bean.getLat()),
                                Double.parseDouble(bean.getLng()));
                        Logger.debug("distance = " + distance);
                        try {
                            distanceTv.setText( getResString(R.string.distance) + ":" + UnitFormatUtil.formatValue( TimeFormatter.formatDistance(distance))+UnitFormatUtil.getUnit("km"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    mapHelper.showLocation(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()),
                            R.mipmap.location);
                }
            }
        });
    }

    public final void loadAlarmInfo(String alarmId) {
        // The loading indicator is hidden on both error and success; a null bean on success only
        // hides it.
        showLoading();

        String token = AgreementUtils.getUserToken();
        ApiService.getInstance().getAlarmDetail(alarmId, token)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ApiObserver<AlarmDetailBean>(getContext(), false) {
                    @Override
                    public void onError(String errMsg) {
                        Logger.debug("getAlarmInfo ==>" + errMsg);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(AlarmDetailBean bean) {
                        hideLoading();
                        if (bean != null) {
                            fillAlarmDetail(bean);
                        }
                    }
                });
    }

    /**
     * Traffic flips its own activated flag and sets the traffic layer to match the new state;
     * toggle passes itself as an ImageView so the map manager can switch the map type.
     */
    @OnClick({R.id.traffic, R.id.toggle})
    public void deviceClick(View v) {
        switch (v.getId()) {
            case R.id.toggle:
                mapHelper.toggleMapType((ImageView) v);
                break;
            case R.id.traffic:
                // 打开关闭交通图层
                v.setActivated(!v.isActivated());
                if (!v.isActivated())
                    mapHelper.setTrafficEnabled(false);
                else {
                    mapHelper.setTrafficEnabled(true);
                }
                break;
        }
    }

}
