/*
 * Shows a tracked device's geofences one at a time on a Google map. A sticky event supplies the
 * imei and the fence list, keeping only circle and polygon fences. initView builds the map and
 * requests the device's status, which adds a device marker. showFence draws the fence at
 * currentIndex and fills the text views. It runs when the map becomes ready, when device info
 * arrives, on prev/next clicks and after a confirmed delete, and it draws nothing until the map
 * exists. A delete removes the fence locally only after the server returns code 0, and the
 * activity closes once no fence remains.
 */
package com.ww.track.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;

import app.permission.ClickIntervalChecker;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.FenceList;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AgreementUtils;

import dialog.DialogBuilder;

import status.ItemStatusHelper;

import util.Logger;

import map.MapController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.widget.ToolbarController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckFenceGoogleFragment extends BaseFragment {
    /**
     * Stays empty unless a type-6 event sets it; initMap then shows a toast and requests nothing.
     */
    private String imei = "";
    /**
     * Null until the sticky event arrives, and after it holds only type 2 (circle) and type 3
     * (polygon) fences; removeCurrentFence shrinks it in place.
     */
    private List<FenceList.FenceBean> fenceList;
    @BindView(R.id.toolbar_fence_google)
    Toolbar mToolbar;
    @BindView(R.id.tv_marker_fence_google)
    TextView pagerMarkerTv;
    @BindView(R.id.tv_title_fence_google)
    TextView titleTv;
    @BindView(R.id.tv_sub_title_fence_google)
    TextView subTv;
    @BindView(R.id.tv_message_check_fence)
    TextView messageTv;
    @BindView(R.id.tv_radius_check_fence)
    TextView radiusTv;
    private MapController mapController;
    private GoogleMap googleMap;
    /**
     * Index into fenceList of the fence on screen; prev/next and removeCurrentFence keep it
     * between 0 and size - 1.
     */
    private int currentIndex = 0;
    private DeviceDetailBean mDeviceDetail;
    /**
     * Device position from the status response, null until that succeeds; marker drawing is
     * skipped while it is null.
     */
    private LatLng mDevice;
    /**
     * deviceState, iconId and course are copied from the same response and used only to pick and
     * place the device marker.
     */
    private int deviceState;
    private int iconId;
    private int course;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_fence_google;
    }

    @Override
    public void initView() {
        // Registration comes before initMap because EventBus hands a pending sticky event to the
        // subscriber during register, so imei and fenceList are already set when initMap checks
        // them.
        EventBus.getDefault().register(this);
        ToolbarController toolbarController = new ToolbarController(getActivity(), mToolbar);
        toolbarController.showBack(true);
        toolbarController.setTitle(getStringRes(R.string.check_fence));
        initMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mapController != null){
            mapController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mapController != null){
            mapController.onResume();
        }
    }

    @Override
    public void onStart() {
        // Unlike onPause/onResume there is no null check, so mapController must already have been
        // created by initView.
        mapController.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        mapController.onStop();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both night-mode values restyle the map; an undefined night mode leaves the style as it
        // was.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_NO:
                mapController.updateMapStyle();
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                mapController.updateMapStyle();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is cleared before unregistering, so no further fence events reach a destroyed
        // fragment.
        mapController.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The fence shows once the map is ready, and again with the device's marker once its status
     * arrives; without an imei no request is made.
     */
    private void initMap(){
        mapController = new MapController(
                getActivity(), getChildFragmentManager(), R.id.map_check_fence_google, new MapController.MapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // showFence tests mapController.getMap(), not this field, so this assignment alone
                // does not enable drawing.
                googleMap = map;
                if (fenceList != null) {
                    showFence(currentIndex);
                }
            }
        });

        if (!TextUtils.isEmpty(imei)) {
            loadDeviceInfo();
        } else {
            showToast(getStringRes(R.string.Tab15) + "!");
        }
    }

    /**
     * Maps triggerType 1, 2 and 3 to the enter, exit and both labels, and any other value to an
     * empty string; oneTime 1 appends the once label, e.g. type 2 with oneTime 1 gives "<exit> |
     * <once>".
     */
    private String buildTriggerText(int triggerType, int oneTime) {
        String triggerText = "";
        switch (triggerType) {
            case 1:
                triggerText = getStringRes(R.string.tag_enter_fence);
                break;
            case 2:
                triggerText = getStringRes(R.string.tag_out_fence);
                break;
            case 3:
                triggerText = getStringRes(R.string.tag_all_fence);
                break;
        }
        if (oneTime == 1) {
            triggerText = triggerText + " | " + getStringRes(R.string.tag_once_fence);
        }

        return triggerText;
    }

    private void removeCurrentFence() {
        // size is read before the removal. With 3 fences and index 2, the index drops to 1. With
        // index 1, it stays 1 and shows the fence that shifted into that slot.
        int size = fenceList.size();
        fenceList.remove(currentIndex);
        // the last remaining fence was deleted
        if (currentIndex == 0 && size == 1) {
            getActivity().finish();
            return;
        }
        if (currentIndex > 0 && currentIndex == size - 1) {
            currentIndex--;
        }
        showFence(currentIndex);
    }

    /**
     * position must be a valid index into fenceList; the pager text is 1-based, so position 1 of 5
     * reads "2/5".
     */
    private void showFence(int position) {
        Logger.log("当前位置：" + position);
        if (mapController.getMap() != null) {
            FenceList.FenceBean fenceBean = fenceList.get(position);
            pagerMarkerTv.setText((position + 1) + "/" + fenceList.size());
            titleTv.setText(getStringRes(R.string.fence_tx) + ":" + (!TextUtils.isEmpty(fenceBean.getFenceName()) ? fenceBean.getFenceName() : ""));
            subTv.setText(getStringRes(R.string.name_fence_label) + ":" + fenceBean.getFenceId());
            messageTv.setText(buildTriggerText(fenceBean.getTriggerType(), fenceBean.getOneTime()));

            String setting = fenceBean.getSetting();
            // Type 2 is a circle; every other kept fence is drawn as a polygon. A circle with an
            // empty setting leaves the previous map drawing and radius text unchanged.
            if (fenceBean.getType() == 2) {
                radiusTv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(setting)) {
                    // circle setting: "lng lat radius"
                    String[] sets = setting.split(" ");
                    if (sets != null && sets.length == 3) {
                        // LatLng takes latitude first, hence index 1 before index 0: "113.9 22.5
                        // 500" gives lat 22.5, lng 113.9 and radius 500. A radius that is not a
                        // whole number makes parseInt throw.
                        LatLng latLng = new LatLng(Double.parseDouble(sets[1]), Double.parseDouble(sets[0]));
                        String radius = sets[2];
                        radiusTv.setText(getStringRes(R.string.range_name) + "：" + radius + getStringRes(R.string.meter));
                        drawFenceOnMap(latLng, Integer.parseInt(radius));
                    } else {
                        // A circle setting without exactly three parts clears the map, zooms to 15
                        // and shows "--" for the radius.
                        mapController.clear();
                        mapController.setZoom(15.0F);
                        radiusTv.setText(getStringRes(R.string.range_name) + "：--" + getStringRes(R.string.meter));
                    }
                }
            } else {
                radiusTv.setVisibility(View.GONE);
                mapController.clear();
                if (!TextUtils.isEmpty(setting)) {
                    // polygon setting: comma-separated "lng lat" points
                    List<LatLng> points = new ArrayList<>();
                    String[] settings = setting.split(",");
                    for (String set : settings) {
                        // Quotes are stripped from each point, so "\"113.9 22.5\"" becomes lat
                        // 22.5, lng 113.9; a point with fewer than two numbers throws.
                        set = set.replaceAll("\"", "");
                        String[] sets = set.split(" ");
                        LatLng point = new LatLng(Double.parseDouble(sets[1]), Double.parseDouble(sets[0]));
                        points.add(point);
                    }
                    drawPolygonFence(points);
                }
            }
        }
    }

    private void drawFenceOnMap(LatLng latLng, int radius) {
        if (mapController.getMap() != null) {
            // The zoom is set from the radius before clearing. clear also removes the device
            // marker, so it is redrawn here when the device status is known.
            zoomToRadius(radius);
            mapController.clear();
            if(mDevice != null && mDeviceDetail != null && mDeviceDetail.getDeviceStatusBean() != null){
                int iconRes = ItemStatusHelper.getStatusIcon("" + iconId, "" + deviceState, mDeviceDetail.getIsNeedPay(), mDeviceDetail.getLockTime(), mDeviceDetail.getStayAccOnTime());
                mapController.addDeviceMarker(mDevice,iconRes,course);
            }
            // The centre marker is skipped only when the centre equals the device position
            // exactly, so it never covers the device marker.
            if(!latLng.equals(mDevice)){
                mapController.addMarker(latLng,R.drawable.ic_locate_center);
            }
            mapController.drawCircle(latLng, radius);
            mapController.moveTo(latLng);
        }
    }

    private void drawPolygonFence(List<LatLng> points) {
        mapController.clear();
        if(mDevice != null && mDeviceDetail != null && mDeviceDetail.getDeviceStatusBean() != null){
            int iconRes = ItemStatusHelper.getStatusIcon("" + iconId, "" + deviceState, mDeviceDetail.getIsNeedPay(), mDeviceDetail.getLockTime(), mDeviceDetail.getStayAccOnTime());
            mapController.addDeviceMarker(mDevice,iconRes,course);
        }
        LatLng center = mapController.getCenter(points);
        // Half the widest point-to-point distance stands in for a radius: a 2000 m span gives 1000
        // and zoom 14. A span of 0 keeps the current zoom.
        int maxMeters = mapController.getMaxDistance(points);
        if (maxMeters > 0) {
            zoomToRadius(maxMeters / 2);
        }
        mapController.moveTo(center);
        mapController.drawPolygon(points);
    }

    /**
     * A larger radius gives a lower zoom. Each bound is exclusive: 299 gives 16, 300 gives 15, and
     * 2500 or more gives 12.
     */
    private void zoomToRadius(int radius) {

        if (radius < 300) {
            mapController.setZoom(16);
        } else if (radius < 800) {
            mapController.setZoom(15);
        } else if (radius < 1300) {
            mapController.setZoom(14);
        } else if (radius < 2500) {
            mapController.setZoom(13);
        } else {
            mapController.setZoom(12);
        }
    }

    public void loadDeviceInfo() {
        String language = AgreementUtils.getLanguage();
        // The request always sends mapType "0", isNeedAddress "false" and the current language.
        // Both callbacks dismiss the loading indicator shown here.
        String mapTypeStr = String.valueOf(0);
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("mapType", mapTypeStr);
        params.put("isNeedAddress", "false");
        params.put("lang", language);
        // A successful response with device status stores the device position and redraws the
        // fence with the device's marker.
        ApiService.getApi().getDeviceInfo(params).compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<DeviceDetailBean>(getContext(), false) {
                    @Override
                    public void onSuccess(DeviceDetailBean data) {
                        // Stored even when null; the marker code checks it and its status bean
                        // before drawing.
                        mDeviceDetail = data;
                        dismissLoading();
                        if(data != null){
                            DeviceDetailBean.DeviceStatusBean statusBean = data.getDeviceStatusBean();
                            if(statusBean != null){
                                // Latitude and longitude arrive as strings, and a non-numeric
                                // value makes parseDouble throw.
                                mDevice = new LatLng(Double.parseDouble(statusBean.getLat()),Double.parseDouble(statusBean.getLng()));
                                deviceState = statusBean.getStatus();
                                iconId = data.getIconId();
                                course = statusBean.getCourse();
                                if(fenceList != null){
                                    showFence(currentIndex);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        dismissLoading();
                        Logger.log("getDeviceInfo ==>" + msg);
                    }
                });
    }

    @OnClick({R.id.toolbar_close_fence_google, R.id.tv_delete_fence_google, R.id.iv_prev_fence_google, R.id.iv_next_fence_google})
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.toolbar_close_fence_google:
                getActivity().finish();
                break;
            case R.id.tv_delete_fence_google:
                new DialogBuilder(getContext())
                        .builder()
                        .setTitle(getStringRes(R.string.tips))
                        .setMessage(getStringRes(R.string.mine_quit_sure) + getStringRes(R.string.fence) + "?")
                        .setOnConfirmListener(new DialogBuilder.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The delete targets the fence at currentIndex, and its id is sent
                                // as a string.
                                FenceList.FenceBean fence = fenceList.get(currentIndex);
                                if (fence != null) {
                                    deleteFence(""+fence.getFenceId());
                                }
                            }
                        })
                        .show();
                break;
            case R.id.iv_prev_fence_google:
                if (currentIndex > 0) {
                    currentIndex--;
                    showFence(currentIndex);
                }
                break;
            case R.id.iv_next_fence_google:
                // fenceList must be non-null here; the prev/next bounds keep currentIndex inside
                // the list.
                if (currentIndex < fenceList.size() - 1) {
                    currentIndex++;
                    showFence(currentIndex);
                }
                break;
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null) {
            // Only type-6 events carry the imei and fence list; other types are ignored.
            if (event.getType() == 6) {
                imei = event.getString("imei");
                fenceList = event.getList("fenceList", FenceList.FenceBean.class);
                // only circle (2) and polygon (3) fences are shown
                for(int i=0;i<fenceList.size();i++){
                    FenceList.FenceBean fence = fenceList.get(i);
                    if(fence.getType() != 2 && fence.getType() != 3){
                        fenceList.remove(i);
                        i--;
                    }
                }
                Logger.log("查看围栏 imei ："+imei+"----size:"+fenceList.size());
                Logger.log("查看围栏数据:"+new Gson().toJson(fenceList));
            }
        }
    }

    private void deleteFence(String fenceId) {
        // ignore repeated clicks within the allowed interval
        Log.e("AvoidRepeatClickAspectj", "检测重复点击事件");
        // When canClick is false the request is dropped and only logged, and no loading indicator
        // is shown.
        if (ClickIntervalChecker.aspectOf().canClick()) {
            showLoading();
            ApiService.getApi().deleteFence(fenceId)
                    .compose(RxUtils.applySchedulers(this))
                    .subscribe(new DeleteFenceCallback(this,getContext(),false));
        } else {
            Log.e("AvoidRepeatClickAspectj", "时间间隔太短");
        }
    }

    /**
     * Static nested class that reaches the fragment only through the reference passed to it. Code
     * 0 removes the current fence and shows a success toast, and any other code shows the server's
     * result text. A null body or result bean only dismisses the loading indicator.
     */
    private static class DeleteFenceCallback extends ApiObserver<MessageResult> {
        private final CheckFenceGoogleFragment fragment;
        public DeleteFenceCallback(CheckFenceGoogleFragment theFragment, Context context, Boolean loading) {
            super(context, loading);
            fragment = theFragment;
        }

        @Override
        public void onSuccess(MessageResult data) {
            fragment.dismissLoading();
            if(data != null){
                MessageResult.ResultBean resultBean = data.getResultBean();
                if(resultBean != null){
                    if(resultBean.getCode() == 0){
                        fragment.removeCurrentFence();
                        fragment.showToast(fragment.getStringRes(R.string.string_delete_success));
                    }else {
                        fragment.showToast(resultBean.getResult());
                    }
                }
            }
        }

        @Override
        public void onError(String msg) {
            fragment.dismissLoading();
            Logger.log("delectFence ==>" + msg);
        }
    }

}
