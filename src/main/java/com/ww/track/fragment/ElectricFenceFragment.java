/*
 * initView registers for events, builds the list and the buttons, then, with an imei, starts two
 * requests: loadFences refills the shared fences list that backs the adapter, and
 * loadDevicePosition keeps devicePosition. Adding runs as a chain: addFence checks the typed
 * radius and the position and opens the dialog, the dialog calls onAlarmConfirm, which builds the
 * circle setting from the position and the radius field, and saveFence posts it and reloads the
 * list on success. Without an imei no request is made, so the list stays empty and adding is
 * refused for want of a position.
 */
package com.ww.track.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ww.appcore.bean.DeviceDetailBean;
import com.ww.appcore.bean.FenceList;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.activity.CheckFenceActivity;
import com.ww.track.base.BaseFragment;
import com.ww.track.utils.AgreementUtils;
import com.ww.track.widget.TriggerAlarmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adapter.SingleItemAdapter;
import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;
import holder.ViewHolder;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import util.Logger;

/**
 * A device's electronic fences, circles and polygons (the device comes with the sticky event 4
 * {imei}): lists them, opens them one by one on the map (event 6 {imei, fenceList} to
 * CheckFenceActivity), and adds a circle fence around the device's last position with the radius
 * typed here and the name and trigger chosen in TriggerAlarmDialog.
 */
public class ElectricFenceFragment extends BaseFragment implements TriggerAlarmDialog.AlarmListener {

    /** Fence type of a circle: its setting is "lng lat radius". */
    public static final int TYPE_CIRCLE = 2;
    /** Fence type of a polygon: its setting is "lng lat,lng lat,...". */
    public static final int TYPE_POLYGON = 3;

    /**
     * Set by sticky event 4 on registration.
     */
    public String imei = "";
    /**
     * Backs the adapter directly: loadFences clears and refills it, then notifies the adapter;
     * only circle and polygon fences go in.
     */
    public final List<FenceList.FenceBean> fences = new ArrayList<>();
    /**
     * Null until the detail with a status arrives; addFence refuses to add without it.
     */
    public DeviceDetailBean.DeviceStatusBean devicePosition;
    public TriggerAlarmDialog triggerDialog;

    public RecyclerView fenceList;
    public TextView emptyView;
    public EditText radiusEt;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_electric_fence;
    }

    @Override
    public void initView() {
        // Registering delivers the sticky event 4 first, so imei is set below.
        EventBus.getDefault().register(this);
        View root = getView();
        ToolbarController toolbar = new ToolbarController(getActivity(), (Toolbar) root.findViewById(R.id.toolbar));
        toolbar.setBackEnabled(true);
        toolbar.setTitle(getResString(R.string.electronic_fence));
        fenceList = root.findViewById(R.id.fence_list);
        emptyView = root.findViewById(R.id.tv_fence_empty);
        radiusEt = root.findViewById(R.id.et_fence_radius);
        fenceList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row shows the fence name and its trigger text; an unknown trigger type shows empty
        // text.
        fenceList.setAdapter(new SingleItemAdapter<FenceList.FenceBean>(getContext(), R.layout.item_fence, fences) {
            @Override
            public void convert(ViewHolder holder, FenceList.FenceBean fence, int position) {
                holder.setText(R.id.tv_fence_name, fence.getFenceName());
                holder.setText(R.id.tv_fence_trigger, triggerText(fence.getTriggerType()));
            }
        });
        root.findViewById(R.id.btn_check_fences).setOnClickListener(v -> checkFences());
        root.findViewById(R.id.btn_add_fence).setOnClickListener(v -> addFence());
        // Without an imei no request is made; the buttons still answer, with an empty list and no
        // position.
        if (TextUtils.isEmpty(imei)) {
            showToast(getResString(R.string.Tab15) + "!");
            return;
        }
        loadFences();
        loadDevicePosition();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == 4) {
            imei = event.getString("imei");
        }
    }

    /** The text of a trigger type: 1 enter, 2 leave, 3 both. */
    public String triggerText(int triggerType) {
        // e.g. 3 gives the enter-and-leave text; 0 or 4 gives an empty string.
        switch (triggerType) {
            case 1:
                return getResString(R.string.tag_enter_fence);
            case 2:
                return getResString(R.string.tag_out_fence);
            case 3:
                return getResString(R.string.tag_all_fence);
            default:
                return "";
        }
    }

    public void loadFences() {
        ApiService.getInstance().getDeviceFences(imei)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<FenceList>(getContext(), Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        Logger.log("getDeviceFences ==>" + msg);
                    }

                    @Override
                    public void onSuccess(FenceList list) {
                        // A success without a list clears the fences; a failure keeps the old
                        // ones.
                        fences.clear();
                        if (list != null && list.getBeanList() != null) {
                            for (FenceList.FenceBean fence : list.getBeanList()) {
                                // Regional fences (type 1) have a screen of their own.
                                if (fence.getType() == TYPE_CIRCLE || fence.getType() == TYPE_POLYGON) {
                                    fences.add(fence);
                                }
                            }
                        }
                        if (fenceList == null) {
                            return;
                        }
                        fenceList.getAdapter().notifyDataSetChanged();
                        // The empty hint shows when no circle or polygon fence is left after
                        // filtering.
                        emptyView.setVisibility(fences.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** The device's last position: the centre of a new fence. */
    public void loadDevicePosition() {
        Map<String, String> map = new HashMap<>();
        map.put("imei", imei);
        // Coordinates of map type 1, without an address, since only lat and lng are used.
        map.put("mapType", "1");
        map.put("isNeedAddress", "false");
        map.put("lang", AgreementUtils.getLanguage());
        ApiService.getInstance().getDeviceDetail(map)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<DeviceDetailBean>(getContext(), Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        Logger.log("getDeviceDetail ==>" + msg);
                    }

                    @Override
                    public void onSuccess(DeviceDetailBean bean) {
                        if (bean != null) {
                            // A detail without a status leaves devicePosition null, which blocks
                            // adding.
                            devicePosition = bean.getDeviceStatusBean();
                        }
                    }
                });
    }

    /** Opens the fences one by one on the map; nothing to show without a fence. */
    public void checkFences() {
        if (fences.isEmpty()) {
            showToast(getResString(R.string.fence_list_empty));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        // The event gets a copy of the list, so a reload here does not change what the map screen
        // holds.
        map.put("fenceList", new ArrayList<>(fences));
        EventBus.getDefault().postSticky(new IEvent(6, map));
        openActivity(CheckFenceActivity.class);
    }

    /** Asks the name and trigger of a new circle fence, once a radius is typed and the position known. */
    public void addFence() {
        String radius = radiusEt.getText().toString().trim();
        // The radius must be a positive whole number: "150" passes, "0" shows the hint.
        if (TextUtils.isEmpty(radius) || Integer.parseInt(radius) <= 0) {
            showToast(getResString(R.string.fence_radius_hint));
            return;
        }
        // The new fence is centred on the device, so a position with a latitude is needed.
        if (devicePosition == null || TextUtils.isEmpty(devicePosition.getLat())) {
            showToast(getResString(R.string.fence_no_position));
            return;
        }
        // A new dialog each time, reporting back to onAlarmConfirm.
        triggerDialog = new TriggerAlarmDialog(getContext());
        triggerDialog.setAlarmListener(this);
        triggerDialog.show();
    }

    @Override
    public void onAlarmConfirm(int alarmType, int alarmStatus, String name) {
        // Circle setting, e.g. lng 113.2, lat 23.1, radius 150 gives "113.2 23.1 150". The radius
        // is read from the field again, so a change made while the dialog was open is what gets
        // saved.
        String setting = devicePosition.getLng() + " " + devicePosition.getLat() + " "
                + Integer.parseInt(radiusEt.getText().toString().trim());
        saveFence(name, TYPE_CIRCLE, setting, alarmType, alarmStatus);
    }

    /** Saves a new fence of the device, then lists the fences again. */
    public void saveFence(String name, int type, String setting, int triggerType, int alarmStatus) {
        Map<String, Object> body = new HashMap<>();
        body.put("imei", imei);
        // The name is trimmed; the dialog's alarm type is saved as the trigger type.
        body.put("fenceName", name.trim());
        body.put("type", type);
        body.put("setting", setting);
        body.put("triggerType", triggerType);
        body.put("alarmStatus", alarmStatus);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(body));
        // Both callbacks hide the loading indicator again.
        showLoading();
        ApiService.getInstance().saveFence(requestBody)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(getContext(), Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(MessageResult result) {
                        hideLoading();
                        MessageResult.ResultBean r = result == null ? null : result.getResultBean();
                        // Code 0 reloads the list so the new fence appears; another code shows the
                        // server's message; no result shows nothing.
                        if (r != null && r.getCode() == 0) {
                            showToast(getResString(R.string.save_success));
                            loadFences();
                        } else if (r != null) {
                            showToast(r.getResult());
                        }
                    }
                });
    }
}
