/*
 * Tests VehicleSelectActivity and the VehicleSelectFragment it holds in its fragment field,
 * against the StandIn server after Accounts.login. The first test switches status tabs, ticks a
 * device, and scans a code through ScanCaptureActivity with CodeCamera supplying it. The search
 * that follows narrows the list, and going back returns the ticked IMEIs. The second test checks
 * that ticks survive recreation. The third checks that a late reply to an older search does not
 * replace a newer result.
 */
package com.ww.tracknew.wkactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ww.standin.camera.CodeCamera;
import com.ww.track.Accounts;
import com.ww.track.R;
import com.ww.track.Rows;
import com.ww.track.StandIn;
import com.ww.track.activity.ScanCaptureActivity;
import com.ww.tracknew.wkfragement.VehicleSelectFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older device picker: status tabs against the stand-in, ticking a device, finding
 * one by scanning its code (the camera stand-in reads it), and going back with the picked IMEIs.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleSelectActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void login() {
        Accounts.login("demo", "demo1234");
    }

    @Test
    public void picksByTabAndScanAndReturnsThePicked() {
        VehicleSelectActivity activity = Robolectric.buildActivity(VehicleSelectActivity.class).setup().get();
        VehicleSelectFragment picker = activity.fragment;
        // The adapter is null until the first list arrives, so the null check must come before the
        // count.
        StandIn.await(() -> picker.vehicleAdapter != null && picker.vehicleAdapter.getItemCount() == 6);

        picker.radioOnline.performClick();
        StandIn.await(() -> picker.vehicleAdapter.getItemCount() == 4);
        // The second getDeviceList request is the one the online tab sent, and its online
        // parameter must be "120".
        assertEquals("120", standIn.server.requests("getDeviceList").get(1).param("online"));
        // After the filter, the All tab still shows the total of 6 in parentheses.
        assertTrue(picker.radioAll.getText().toString().endsWith("(6)"));

        Rows.tap(Rows.listIn(picker.recyclerView), "Truck 01");
        // resultCountView shows how many devices are ticked.
        assertEquals("1", picker.resultCountView.getText().toString());
        picker.radioAll.performClick();
        StandIn.await(() -> picker.vehicleAdapter.getItemCount() == 6);

        picker.scanButton.performClick();
        // The scanner is started for a result, so the test builds it from that intent.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanCaptureActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<ScanCaptureActivity> scanner = Robolectric.buildActivity(ScanCaptureActivity.class, scan).setup();
        // The test requires deliverTestCode to return true, so the code has to reach the open
        // scanner.
        assertTrue(CodeCamera.deliverTestCode("868120300000033"));
        // Idling the main looper lets the scanner handle the code and finish.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(scanner.get().isFinishing());
        // The scanner's code and intent are handed back by hand, as Robolectric does not route
        // them.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());

        // The scanned code is placed in the search field, and this search should match exactly one
        // device.
        assertEquals("868120300000033", picker.searchEdit.getText().toString());
        StandIn.await(() -> picker.isSearching && picker.vehicleAdapter.getItemCount() == 1);

        activity.findViewById(R.id.iv_search_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        List<String> data = (List<String>) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        // Only Truck 01's IMEI comes back; the scanned device was searched for, not ticked.
        assertEquals(Collections.singletonList("868120300000017"), data);
    }

    @Test
    public void keepsThePicksWhenTheScreenIsRecreated() {
        ActivityController<VehicleSelectActivity> screen = Robolectric.buildActivity(VehicleSelectActivity.class).setup();
        StandIn.await(() -> screen.get().fragment.vehicleAdapter != null && screen.get().fragment.vehicleAdapter.getItemCount() == 6);
        Rows.tap(Rows.listIn(screen.get().fragment.recyclerView), "Truck 01");

        // recreate destroys the activity and builds a new one, so this fragment is a new instance
        // that has to restore the ticks.
        VehicleSelectFragment picker = screen.recreate().get().fragment;
        StandIn.await(() -> picker.vehicleAdapter != null && picker.vehicleAdapter.getItemCount() == 6);
        assertEquals("1", picker.resultCountView.getText().toString());
        assertEquals(Collections.singleton("868120300000017"), picker.vehicleAdapter.getSelectedImeisCopy());
    }

    @Test
    public void aLateReplyToAnOlderSearchLeavesTheNewerResult() throws InterruptedException {
        ActivityController<VehicleSelectActivity> screen = Robolectric.buildActivity(VehicleSelectActivity.class).setup();
        VehicleSelectFragment picker = screen.get().fragment;
        StandIn.await(() -> picker.vehicleAdapter != null && picker.vehicleAdapter.getItemCount() == 6);
        // Setting the text starts a search, which isSearching then reports.
        picker.searchEdit.setText("Truck");
        StandIn.await(() -> picker.isSearching && picker.vehicleAdapter.getItemCount() == 2);

        picker.searchRemote("Van", picker.groupId, false); // asks the server
        picker.searchRemote("Truck 01", picker.groupId, false); // answered from the "Truck" result
        // The narrower query is answered at once from the list already held.
        assertEquals(1, picker.vehicleAdapter.getItemCount());
        Thread.sleep(1000); // the server has answered "Van" by now
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the "Van" reply has been handled, the list still holds the single "Truck 01"
        // match.
        assertEquals(1, picker.vehicleAdapter.getItemCount());
        screen.pause().stop().destroy(); // left open, it sent the next test a list request of its own
    }
}
