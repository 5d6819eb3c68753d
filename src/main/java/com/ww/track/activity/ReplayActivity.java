/*
 * onSetupViews registers on the EventBus first, so a sticky event 22 fills imei, deviceName and
 * iconType before they go to ReplayInfoHelper. Picking a time range in the helper calls loadTrack,
 * which records the range and requests the track. showTrack splits the track into per-trip entries
 * and one whole-track entry for the panel. A device picked through deviceLauncher reloads the same
 * remembered range, or today if none has been loaded yet. onStop and onDestroy are passed on to
 * the helper.
 */
package com.ww.track.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.replayinfolibrary.widget.QuickSelectViewV2;
import com.ww.appcore.bean.BaseBean;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.video.widget.CustomReplayVideoOperateView;
import com.ww.track.R;
import com.ww.track.base.BaseActivity;
import com.ww.tracknew.utils.map.ReplayInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiObserver;
import api.ApiService;
import api.RxUtils;
import app.widget.ToolbarController;
import common.ToastUtils2;
import kotlin.Unit;
import model.TimeRange;
import model.TrackData;
import model.TravelData;
import player.ReplayHelper;
import util.Logger;

/**
 * Track replay of a device (reached by event 22 with imei, gpsDevName and iconType): the replay
 * panel of ReplayInfoHelper over the map; a chosen time range loads the device's track of that
 * range from the server, which the panel replays (whole or by trip) at the chosen speed. The
 * device chip picks another device (CommandDeviceSelectActivity, single choice), whose track of
 * the same range is then loaded. The title bar's right icon turns the traffic layer on and off.
 */
public class ReplayActivity extends BaseActivity {

    /**
     * Set by event 22 or by a device picked through deviceLauncher; each change is passed to the
     * helper with setDefaultData.
     */
    public String imei;
    public String deviceName;
    public String iconType;
    /**
     * The last range requested; null until the first loadTrack, which decides whether a device
     * change reloads it or selects today.
     */
    public TimeRange currentRange;
    /**
     * False at start; each tap on the right icon flips it and passes the new state to setMapType.
     */
    public boolean trafficOn;

    public ReplayInfoHelper replayInfoHelper;
    public QuickSelectViewV2 quickSelectView;

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the activity is started.
     */
    public final ActivityResultLauncher<Intent> deviceLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                // A cancelled pick, or a result without an imei, keeps the current device and
                // track.
                if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getStringExtra("imei") == null) {
                    return;
                }
                imei = data.getStringExtra("imei");
                deviceName = data.getStringExtra("gpsDevName");
                iconType = data.getStringExtra("iconType");
                replayInfoHelper.setDefaultData(imei, deviceName, iconType);
                // With a range already loaded, reInit reloads that range for the new device;
                // otherwise selecting today starts the first load.
                TimeRange range = currentRange;
                if (range != null) {
                    replayInfoHelper.reInit(0, range.getStart(), range.getEnd(), false);
                } else {
                    quickSelectView.selectQuickItem(QuickSelectViewV2.QUICK_TODAY);
                }
            });

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay_v2;
    }

    @Override
    public void onSetupViews() {
        // Registering first delivers any sticky event 22 during register, so setDefaultData below
        // gets the device fields.
        EventBus.getDefault().register(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarController controller = new ToolbarController(this, toolbar);
        controller.setTitle(getResString(R.string.replay_title));
        controller.setBackVisible(true);
        controller.setRightIcon(R.drawable.dd_ic_traffic, () -> {
            trafficOn = !trafficOn;
            replayInfoHelper.setMapType(trafficOn);
        });

        quickSelectView = findViewById(R.id.replay_quick_select);
        ViewGroup mapContainer = findViewById(R.id.replay_map_container);
        View gradient = findViewById(R.id.replay_gradient);
        CustomReplayVideoOperateView videoView = findViewById(R.id.replay_video_view);

        replayInfoHelper = new ReplayInfoHelper(this);
        replayInfoHelper.initUtils(new ReplayHelper(), getSupportFragmentManager());
        replayInfoHelper.setVideoView(videoView);
        replayInfoHelper.initView(quickSelectView, mapContainer, gradient, mapContainer, toolbar);
        replayInfoHelper.setDefaultData(imei, deviceName, iconType);
        // The listener is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        replayInfoHelper.setTimeSelectListener(range -> {
            loadTrack(range);
            return Unit.INSTANCE;
        });
        // The device chip starts the picker through this launcher, so the result comes back to
        // deviceLauncher.
        replayInfoHelper.setDeviceClickedListener(deviceLauncher);
        // The replay opens on today's track.
        quickSelectView.selectQuickItem(QuickSelectViewV2.QUICK_TODAY);
    }

    /** Asks the server for the device's track of the range and hands it to the panel. */
    public void loadTrack(TimeRange range) {
        // Stored before the request, so even after a failed load a device change retries this same
        // range.
        currentRange = range;
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        // The range's start and end are sent in their string form.
        params.put("startTime", String.valueOf(range.getStart()));
        params.put("endTime", String.valueOf(range.getEnd()));
        ApiService.getInstance().getTrack(params)
                .compose(RxUtils.bindLifecycle(this))
                .subscribe(new ApiObserver<BaseBean<TrackData>>(this) {
                    @Override
                    public void onSuccess(BaseBean<TrackData> bean) {
                        // A reply with no data shows the server's message when there is one and
                        // leaves the panel as it was.
                        if (bean == null || bean.getData() == null) {
                            String message = bean != null && bean.getResultBean() != null ? bean.getResultBean().getResult() : null;
                            if (message != null) {
                                ToastUtils2.show(ReplayActivity.this, message);
                            }
                            return;
                        }
                        showTrack(bean.getData());
                    }

                    @Override
                    public void onError(String message) {
                        Logger.debug("getTrack ==>" + message);
                        ToastUtils2.show(ReplayActivity.this, message);
                    }
                });
    }

    public void showTrack(TrackData track) {
        // Each trip becomes a TYPE_TRIPS entry and the whole track one TYPE_ALL entry from start
        // to end with every point; e.g. 3 trips give 3 trip entries plus one whole entry.
        List<TravelData> trips = new ArrayList<>();
        for (TravelData.Data trip : track.getTrips()) {
            trips.add(new TravelData(QuickSelectViewV2.TYPE_TRIPS, trip));
        }
        replayInfoHelper.initVideoTimeData(track.getVideos());
        replayInfoHelper.setTravelStateData(trips);
        replayInfoHelper.setTravelAllData(new TravelData(QuickSelectViewV2.TYPE_ALL,
                new TravelData.Data(track.getStart(), track.getEnd(), track.getItems())));
        // The panel still receives the empty track; the toast only tells the user there are no
        // points in the range.
        if (track.getItems().isEmpty()) {
            ToastUtils2.show(this, R.string.replay_no_track);
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(IEvent event) {
        // Only type 22 is taken; the fields are set but nothing loads until a range is chosen.
        if (event != null && event.getType() == 22) {
            imei = event.getString("imei");
            deviceName = event.getString("gpsDevName");
            iconType = event.getString("iconType");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (replayInfoHelper != null) {
            replayInfoHelper.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The helper is released before unregistering and before super; the isRegistered check
        // means unregister runs only when registration happened.
        if (replayInfoHelper != null) {
            replayInfoHelper.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
