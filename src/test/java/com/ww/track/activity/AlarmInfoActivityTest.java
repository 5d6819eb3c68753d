/*
 * Tests AlarmInfoActivity as a user reaches it. Each test logs in, opens Truck 01's alarm list
 * with a sticky type-25 event, taps a row, and builds the detail activity from the intent that tap
 * started. With language zh and country CN the content fragment is AlarmInfoFragment on the Baidu
 * map; without them it is AlarmInfoGoogleFragment with a video view. Cleanup removes sticky
 * events, resets LocationClient's test state and drops the language and country, because AppConfig
 * keeps its values across tests.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.ww.appcore.bean.IEvent;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.fragment.AlarmInfoFragment;
import com.ww.track.fragment.AlarmInfoGoogleFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An alarm's detail, opened by tapping it in a device's alarm list: on the Baidu map (a
 * Chinese mainland user) and on the Google map with the alarm's video, which downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmInfoActivityTest {

    /**
     * Starts a new server for each test, so request logs start empty every time.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void login() {
        AlarmLogin.as("demo", "demo1234");
    }

    @After
    public void clear() {
        EventBus.getDefault().removeAllStickyEvents();
        // Clears whatever test location hooks the previous test set up, so a delivered location
        // cannot reach a later test.
        LocationClient.resetTestState();
        // The settings outlive a test (AppConfig keeps its store): the language goes back to the system's.
        AppConfig.getInstance().remove("language");
        AppConfig.getInstance().remove("country");
    }

    /** Opens Truck 01's alarms from the device page and taps the alarm at position; the detail screen. */
    private AlarmInfoActivity openAlarm(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("imei", "868120300000017");
        map.put("gpsDevName", "Truck 01");
        EventBus.getDefault().postSticky(new IEvent(25, map));
        AlarmActivity list = Robolectric.buildActivity(AlarmActivity.class).setup().get();
        StandIn.await(() -> list.adapter.getItemCount() == 20);
        // The 100 ms of looper time lets the rows lay out, so the holder lookup below finds them
        // rather than returning null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.mRecyclerView.getChildAt(1)).getChildAt(0);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The started intent is passed to buildActivity so the detail screen receives exactly what
        // the row tap sent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlarmInfoActivity detail = Robolectric.buildActivity(AlarmInfoActivity.class, next).setup().get();
        // Runs work that the detail posted during setup, such as the fragment's first steps.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void showsTheAlarmOnTheBaiduMap() {
        // Both values go in before the list is opened, so the detail screen picks the Baidu-map
        // fragment.
        AppConfig.getInstance().put("language", "zh");
        AppConfig.getInstance().put("country", "CN");
        // The second alarm of Truck 01: overspeed (7002) at 98 km/h.
        AlarmInfoActivity activity = openAlarm(1);
        // The fragment is found in android.R.id.content, so the cast fails if the other map
        // variant was chosen.
        AlarmInfoFragment fragment = (AlarmInfoFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The type text switches to Overspeed only after the server's detail reply has been
        // handled.
        StandIn.await(() -> "Overspeed".contentEquals(fragment.typeTv.getText()));

        assertEquals("7002", standIn.server.requests("getAlarmDetail").get(0).param("id"));
        assertEquals("Truck 01", fragment.titleTv.getText().toString());
        assertEquals(View.VISIBLE, fragment.tv_over_speed.getVisibility());
        assertTrue(fragment.tv_over_speed.getText().toString().startsWith("98"));
        assertEquals("Binhe Avenue 3001, Futian, Shenzhen", fragment.loactionTv.getText().toString());
        // The owner text begins with a fullwidth colon, so the exact string includes it.
        assertEquals("：Demo Logistics", fragment.owner.getText().toString());
        BaiduMap map = fragment.mapHelper.getBaiduMap();
        // The map is centred on the alarm's latitude, checked to within 1e-6 degrees.
        assertEquals(22.5451, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(1, map.getOverlays().size());

        BDLocation me = new BDLocation();
        me.setLatitude(22.5551);
        me.setLongitude(114.0609);
        // The delivered location drives the distance text. A 0.01° step in latitude is about 1.11
        // km, which matches the "1.1" prefix the assertion expects.
        LocationClient.deliverTestLocation(me);
        assertTrue(fragment.distanceTv.getText().toString(),
                fragment.distanceTv.getText().toString().startsWith(activity.getString(R.string.distance) + ":1.1"));

        // The traffic button is found from the map view's root view, not from the fragment's own
        // view.
        fragment.mapView.getRootView().findViewById(R.id.traffic).performClick();
        // The click's debouncer enables clicks again from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(map.isTrafficEnabled());
    }

    @Test
    public void downloadsTheAlarmsVideo() throws Exception {
        // The first alarm of Truck 01 (7001) was recorded on video; outside mainland China the
        // Google-map detail shows it.
        AlarmInfoActivity activity = openAlarm(0);
        // Without a language or country set, the detail picks the Google fragment.
        AlarmInfoGoogleFragment fragment = (AlarmInfoGoogleFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The video view appears only after the alarm's data has arrived, so the test waits for
        // it.
        StandIn.await(() -> fragment.videoView != null && fragment.videoView.getVisibility() == View.VISIBLE);
        assertTrue(fragment.videoView.currentUrl().endsWith("/alarmvideo/7001.mp4"));

        fragment.videoView.findViewById(R.id.alarm_video_download).performClick();
        StandIn.await(() -> AlarmLogin.latestToastShows(activity.getString(R.string.download_success)));

        // Exactly one fetch of the video path shows that the file was downloaded once.
        assertEquals(1, standIn.server.requests("alarmvideo/7001.mp4").size());
        // The video is saved in the app's external Movies folder.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File[] saved = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        assertNotNull(saved);
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // Bytes 4 to 11 of an MP4 file hold the "ftyp" box type and its brand, so this checks that
        // the saved bytes are the video the server sent.
        assertEquals("ftypmp42", new String(bytes, 4, 8, "US-ASCII"));
        // Without Google Play services (as here) the map stays empty; the fields show what the list gave.
        List<String> texts = Screens.visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Truck 01"));
        assertTrue(texts.toString(), texts.contains("Shennan Avenue 6008, Futian, Shenzhen"));
    }

    @Test
    public void theAlarmsVideoGoesFullScreenAndBack() {
        AlarmInfoActivity activity = openAlarm(0);
        AlarmInfoGoogleFragment fragment = (AlarmInfoGoogleFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        StandIn.await(() -> fragment.videoView != null && fragment.videoView.getVisibility() == View.VISIBLE);
        // The starting height is kept to check that it is restored after the second tap.
        int height = fragment.videoView.getLayoutParams().height;
        View fullScreen = fragment.videoView.findViewById(R.id.alarm_video_full_screen);

        fullScreen.performClick();
        // Re-measures the screen as a 1920 by 1080 landscape after the full-screen tap.
        activity.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        // In full screen the video's height is MATCH_PARENT; the second tap puts back the saved
        // height.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, fragment.videoView.getLayoutParams().height);
        fullScreen.performClick();
        assertEquals(height, fragment.videoView.getLayoutParams().height);
    }
}
