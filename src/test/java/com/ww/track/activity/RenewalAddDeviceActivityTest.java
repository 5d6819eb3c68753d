/*
 * Covers renewal as the Mine tab opens it, with a plain intent. An empty input is refused with a
 * toast. Then two IMEIs are submitted, and the server's result dialog lists the refused one.
 * Confirming the dialog starts the batch renewal with the accepted IMEI, while the refused one
 * stays in the input. CardScreens.settle runs after the test.
 */
package com.ww.track.activity;

import android.content.Intent;

import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.tracknew.wkactivity.RenewalAddDeviceActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Renewal of the user's own devices as the Mine tab opens it: the server's check of the
 * IMEIs, the refused ones left in the input, the accepted ones handed to the renewal screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewalAddDeviceActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void settle() {
        CardScreens.settle();
    }

    @Test
    public void handsTheAcceptedDevicesToTheRenewal() {
        CardScreens.login("demo", "demo1234");
        RenewalAddDeviceActivity screen = Robolectric.buildActivity(RenewalAddDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenewalAddDeviceActivity.class)).setup().get();
        CardScreens.tap(screen.nextButton);
        // Tapping next with nothing entered shows the imei_empty toast.
        assertEquals(screen.getString(R.string.imei_empty), CardScreens.latestToast());

        // Two IMEIs, one per line.
        screen.deviceInput.setData("868120300000017\n111111111111111\n");
        CardScreens.tap(screen.nextButton);
        // The result dialog names the refused IMEI, so waiting for its text waits for the server's
        // answer to submitImeis.
        CardScreens.awaitDialogText("111111111111111");
        CardScreens.tapInDialog(screen.getString(R.string.imei_result_ok));

        Intent renewal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BatchRenewalActivity.class.getName(), renewal.getComponent().getClassName());
        assertEquals("868120300000017", renewal.getStringExtra("imei"));
        // The account id is passed to the renewal alongside the accepted IMEI.
        assertEquals("1001", renewal.getStringExtra("accountId"));
        // Only the refused IMEI remains in the input after the accepted one is handed on.
        assertEquals("111111111111111", screen.deviceInput.getEditText().getText().toString().trim());
        assertTrue(standIn.server.requests("submitImeis").get(0).body.contains("111111111111111"));
    }
}
