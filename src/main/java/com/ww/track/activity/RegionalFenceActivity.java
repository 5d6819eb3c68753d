/*
 * initViews registers on the EventBus first, so a sticky event 5 sets imei before the screen
 * checks it and loads fences. loadFences keeps only the region-type fences of the reply in the
 * list that the inline adapter draws. addFence checks that a region was typed and opens
 * TriggerAlarmDialog, whose confirm calls onAlarmConfirm to save the fence. A successful save
 * clears the field and reloads the list from the server.
 */
package com.ww.track.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ww.appcore.bean.FenceList;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.MessageResult;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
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
 * A device's regional fences (an administrative region, e.g. a city, instead of a shape on the
 * map); the device comes with the sticky event 5 {imei}. Lists them and adds one for the region
 * typed here, with the name and trigger chosen in TriggerAlarmDialog.
 */
public class RegionalFenceActivity extends BaseActivity implements TriggerAlarmDialog.AlarmListener {

    /** Fence type of a region: its setting is the region's name. */
    public static final int TYPE_REGION = 1;

    /**
     * Empty until event 5 arrives; while empty, initViews stops before any load.
     */
    public String imei = "";
    /**
     * Shared with the adapter built in initViews; loadFences refills it in place, so it must not
     * be replaced.
     */
    public final List<FenceList.FenceBean> fences = new ArrayList<>();
    public RecyclerView fenceList;
    public TextView emptyView;
    public EditText regionEt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regional_fence;
    }

    @Override
    public void initViews() {
        // A sticky event already on the bus is delivered to onEvent during register on this
        // thread, so imei is known before the check below.
        EventBus.getDefault().register(this);
        ToolbarController toolbar = new ToolbarController(this, (Toolbar) findViewById(R.id.toolbar));
        toolbar.setBackEnabled(true);
        toolbar.setTitle(getResString(R.string.txt_regional_fencing));
        fenceList = findViewById(R.id.fence_list);
        emptyView = findViewById(R.id.tv_fence_empty);
        regionEt = findViewById(R.id.et_fence_region);
        fenceList.setLayoutManager(new LinearLayoutManager(this));
        fenceList.setAdapter(new SingleItemAdapter<FenceList.FenceBean>(this, R.layout.item_fence, fences) {
            @Override
            public void convert(ViewHolder holder, FenceList.FenceBean fence, int position) {
                holder.setText(R.id.tv_fence_name, fence.getFenceName());
                // For a region fence the setting is the region's name, so this column shows the
                // region.
                holder.setText(R.id.tv_fence_trigger, fence.getSetting());
            }
        });
        findViewById(R.id.btn_add_fence).setOnClickListener(v -> addFence());
        // Without an imei a toast shows and no fences are requested.
        if (TextUtils.isEmpty(imei)) {
            showToast(getResString(R.string.Tab15) + "!");
            return;
        }
        loadFences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 5 is taken; other IEvents reaching this subscriber are ignored. A later event 5
     * replaces imei but does not reload the list.
     */
    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        if (event != null && event.getType() == 5) {
            imei = event.getString("imei");
        }
    }

    public void loadFences() {
        ApiService.getInstance().getDeviceFences(imei)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<FenceList>(this, Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        Logger.log("getDeviceFences ==>" + msg);
                    }

                    @Override
                    public void onSuccess(FenceList list) {
                        // Cleared before filtering, so a reply with no list empties the screen and
                        // shows the empty view; onFailure only logs and keeps the old rows.
                        fences.clear();
                        if (list != null && list.getBeanList() != null) {
                            for (FenceList.FenceBean fence : list.getBeanList()) {
                                // The reply may hold fences of other types; only type 1 is kept,
                                // e.g. types 1, 2, 1 give two rows.
                                if (fence.getType() == TYPE_REGION) {
                                    fences.add(fence);
                                }
                            }
                        }
                        fenceList.getAdapter().notifyDataSetChanged();
                        emptyView.setVisibility(fences.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /** Asks the name and trigger of a fence on the typed region. */
    public void addFence() {
        // Trimmed, so a region of only spaces counts as empty and the dialog does not open.
        if (TextUtils.isEmpty(regionEt.getText().toString().trim())) {
            showToast(getResString(R.string.fence_region_hint));
            return;
        }
        TriggerAlarmDialog dialog = new TriggerAlarmDialog(this);
        dialog.setAlarmListener(this);
        dialog.show();
    }

    @Override
    public void onAlarmConfirm(int alarmType, int alarmStatus, String name) {
        // The region is read again from the field at confirm time, so text edited while the dialog
        // was open is what gets saved; the type is always TYPE_REGION and the dialog's trigger and
        // alarm choices go as they are.
        Map<String, Object> body = new HashMap<>();
        body.put("imei", imei);
        body.put("fenceName", name.trim());
        body.put("type", TYPE_REGION);
        body.put("setting", regionEt.getText().toString().trim());
        body.put("triggerType", alarmType);
        body.put("alarmStatus", alarmStatus);
        // Sent as a JSON object with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(body));
        showLoading();
        ApiService.getInstance().saveFence(requestBody)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ApiObserver<MessageResult>(this, Boolean.FALSE) {
                    @Override
                    public void onFailure(String msg) {
                        hideLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(MessageResult result) {
                        hideLoading();
                        MessageResult.ResultBean r = result == null ? null : result.getResultBean();
                        if (r != null && r.getCode() == 0) {
                            showToast(getResString(R.string.save_success));
                            // The field is cleared and the list reloaded from the server, so the
                            // new fence appears as the server stored it rather than being added
                            // locally.
                            regionEt.setText("");
                            loadFences();
                        } else if (r != null) {
                            // On a non-zero code the typed region stays in the field and the
                            // server's message is shown.
                            showToast(r.getResult());
                        }
                    }
                });
    }
}
