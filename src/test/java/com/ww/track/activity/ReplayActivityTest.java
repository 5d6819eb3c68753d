/*
 * Follows track replay from a device's detail panel on the Baidu map. It opens the truck's screen,
 * taps the track record button, and drives the replay panel through a change of day, drawing,
 * playback, the trip view and a device switch. Each step waits on a getTrack request count or on
 * the point count that ends the info text, since loads finish asynchronously. Requests are read by
 * index in order: getTrack 0 is today's load, 1 is yesterday's and 2 is the other device's.
 * DeviceScreen.closeAll runs after the test.
 */
package com.ww.track.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.replayinfolibrary.widget.QuickSelectViewV2;
import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.fragment.DeviceDetailFragment;
import com.ww.track.map.DeviceScreen;
import com.ww.tracknew.wkactivity.CommandDeviceSelectActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import static com.ww.track.map.DeviceScreen.follow;
import static com.ww.track.map.DeviceScreen.nextStarted;
import static com.ww.track.map.DeviceScreen.open;
import static com.ww.track.map.DeviceScreen.tap;
import static com.ww.track.map.DeviceScreen.truckRow;
import static com.ww.track.map.DeviceScreen.useBaiduMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Track replay reached from the device screen: a time range loads the track,
 * which is drawn and played back at the chosen speed, whole or by trip, and another device can be
 * picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void close() {
        DeviceScreen.closeAll();
    }

    /**
     * Returns local midnight at the start of yesterday in the default time zone, in epoch
     * milliseconds. Called at 15:20 on any day, it returns 00:00:00.000 of the day before, and add
     * rolls over month and year ends.
     */
    private static long yesterdayStart() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -1);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @Test
    public void replaysYesterdaysTrackAtTheChosenSpeedAndSwitchesDevice() {
        useBaiduMap(true);
        // The detail fragment is only used once its detailLoaded flag is set.
        DeviceDetailFragment detail = (DeviceDetailFragment) open(truckRow()).get().detailFragment;
        StandIn.await(() -> detail.detailLoaded);
        // Takes the started intent already queued, so that follow then works from the one the
        // track button starts.
        nextStarted();
        tap(detail.findView(R.id.device_track_record_id));
        ReplayActivity replay = follow(ReplayActivity.class);
        QuickSelectViewV2 panel = replay.quickSelectView;
        assertEquals("Truck 01", panel.deviceView.getText().toString());
        DeviceScreen.awaitRequests(standIn, "getTrack", 1);
        StandIn.await(() -> panel.travelInfoView.length() > 0); // today's track is shown first
        // Kept so the later wait can tell yesterday's info text apart from today's.
        String today = panel.travelInfoView.getText().toString();

        // By day: yesterday (the second day offered).
        tap(panel.quickButtons.get(QuickSelectViewV2.QUICK_DAY));
        Dialog days = ShadowDialog.getLatestDialog();
        LinearLayout choices = days.findViewById(R.id.ll_replay_dialog_content);
        assertEquals(7, choices.getChildCount());
        tap(choices.getChildAt(1));
        tap(days.findViewById(R.id.tv_replay_dialog_confirm));
        DeviceScreen.awaitRequests(standIn, "getTrack", 2);
        // The second getTrack request starts at yesterday's local midnight, compared as its
        // millisecond string.
        assertEquals(String.valueOf(yesterdayStart()), standIn.server.requests("getTrack").get(1).param("startTime"));
        // Today's track may have as many points: wait for yesterday's times.
        StandIn.await(() -> !today.equals(panel.travelInfoView.getText().toString())
                && panel.travelInfoView.getText().toString().endsWith("38 points"));

        MapView map = (MapView) ((ViewGroup) replay.findViewById(R.id.replay_map_container)).getChildAt(0);
        Polyline track = null;
        Marker device = null;
        int markers = 0;
        // Keeps the last polyline and the last marker seen and counts all markers; the test uses
        // that last marker as the device marker.
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (overlay instanceof Polyline) {
                track = (Polyline) overlay;
            } else if (overlay instanceof Marker) {
                markers++;
                device = (Marker) overlay;
            }
        }
        // There is one polyline point per track point, 38 for yesterday.
        assertEquals(38, track.getPoints().size());
        assertEquals(4, markers); // start, end, one stop, the device

        // The fastest speed plays the whole track in about a second.
        tap(panel.speedButtons.get(2));
        // The chosen speed button is shown as activated.
        assertTrue(panel.speedButtons.get(2).isActivated());
        tap(panel.playButton);
        // Status is 1 right after play and 0 once playback has ended.
        assertEquals(1, panel.getCurrentReplayStatus());
        // Advances the main looper by 1.5 s of simulated time, enough for the fastest speed to
        // reach the end of the track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, panel.getCurrentReplayStatus());
        // Progress 37 is the last index of 38 points, so playback stopped on the final point,
        // where the device marker's latitude is then checked.
        assertEquals(37, panel.seekBar.getProgress());
        assertEquals(22.552, device.getPosition().latitude, 1e-9);

        // By trip: the first trip of the day.
        tap(panel.travelTypeButtons.get(QuickSelectViewV2.TYPE_TRIPS));
        // Yesterday has two trips, and the info text switches to the first trip's 21 points.
        assertEquals(2, panel.tripViews.size());
        StandIn.await(() -> panel.travelInfoView.getText().toString().endsWith("21 points"));

        // Another device: the single-choice device picker, then its track of the same range.
        tap(panel.deviceView);
        Intent pick = nextStarted();
        assertEquals(CommandDeviceSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("isSingleSelect", false));
        // The picker's data list holds the current truck as its first entry.
        assertEquals(DeviceScreen.TRUCK, pick.getStringArrayListExtra("data").get(0));
        Intent picked = new Intent().putExtra("dataType", 1).putExtra("imei", "868120300000033")
                .putExtra("gpsDevName", "Van 01").putExtra("iconType", "2");
        // Delivers the pick as the activity result of that intent, as the picker would on return.
        shadowOf(replay).receiveResult(pick, Activity.RESULT_OK, picked);
        DeviceScreen.awaitRequests(standIn, "getTrack", 3);
        assertEquals("868120300000033", standIn.server.requests("getTrack").get(2).param("imei"));
        // The range chosen earlier is kept for the new device.
        assertEquals(String.valueOf(yesterdayStart()), standIn.server.requests("getTrack").get(2).param("startTime"));
        assertEquals("Van 01", panel.deviceView.getText().toString());
        StandIn.await(() -> panel.travelInfoView.getText().toString().endsWith("12 points"));
    }
}
