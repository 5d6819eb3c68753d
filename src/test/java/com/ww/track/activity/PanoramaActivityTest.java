/*
 * Opens the truck's device screen with useBaiduMap set, waits for its detail to load, taps the
 * map-centre control and follows to PanoramaActivity. It then checks that the street view is
 * placed at the device's latitude and longitude, within 1e-6, under its "Street view" title.
 */
package com.ww.track.activity;

import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.track.fragment.DeviceDetailFragment;
import com.ww.track.map.DeviceScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ww.track.map.DeviceScreen.follow;
import static com.ww.track.map.DeviceScreen.nextStarted;
import static com.ww.track.map.DeviceScreen.open;
import static com.ww.track.map.DeviceScreen.tap;
import static com.ww.track.map.DeviceScreen.truckRow;
import static com.ww.track.map.DeviceScreen.useBaiduMap;
import static org.junit.Assert.assertEquals;

/**
 * Street view of the device's position reached from the device screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void close() {
        DeviceScreen.closeAll();
    }

    @Test
    public void showsTheStreetViewAtTheDevicesPosition() {
        // Set before the device screen opens, so the screen is built with this map option.
        useBaiduMap(true);
        DeviceDetailFragment detail = (DeviceDetailFragment) open(truckRow()).get().detailFragment;
        StandIn.await(() -> detail.detailLoaded);
        // Called before the tap, so the activity followed next is the one the map-centre tap
        // starts.
        nextStarted();
        tap(detail.findView(R.id.map_center_id));
        PanoramaActivity panorama = follow(PanoramaActivity.class);

        assertEquals(22.5431, panorama.mPanoView.getPanoramaLatitude(), 1e-6);
        assertEquals(114.0579, panorama.mPanoView.getPanoramaLongitude(), 1e-6);
        assertEquals("Street view", ((android.widget.TextView) panorama.findViewById(R.id.tv_title)).getText().toString());
    }
}
