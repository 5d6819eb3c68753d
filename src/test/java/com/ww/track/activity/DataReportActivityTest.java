/*
 * Opens a device's data report with the extra "imei" and checks which report each tab asks for and
 * shows. The mileage report (request type "0") loads first; the ACC tab sends type "3" and hides
 * the mileage rows.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;

import com.ww.track.R;
import com.ww.track.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.layout;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A device's data report as the settings row opens it (extra imei): the mileage report first,
 * another report by its tab, each shown in its mode.
 */
@RunWith(RobolectricTestRunner.class)
public class DataReportActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void showsTheReportOfTheChosenTab() {
        loginDemo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataReportActivity.class);
        intent.putExtra("imei", IMEI);
        DataReportActivity activity = Robolectric.buildActivity(DataReportActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();

        // The first request is the mileage report: a row dated 2026-12-14 with 182.5.
        awaitText(page, "2026-12-14");
        assertNotNull(findText(page, "182.5"));
        assertEquals("0", standIn.server.requests("getDataReport").get(0).param("type"));

        // The ACC tab makes the second getDataReport request (index 1) with type "3".
        activity.findViewById(R.id.report_mode_acc).performClick();
        awaitText(page, string(R.string.acc_on));
        assertEquals("3", standIn.server.requests("getDataReport").get(1).param("type"));
        assertNotNull(findText(page, string(R.string.acc_off)));
        // The search runs on layout(page), not the whole window; the mileage row must not be found
        // there.
        assertNull("the mileage section is hidden now", findText(layout(page), "2026-12-14"));
    }
}
