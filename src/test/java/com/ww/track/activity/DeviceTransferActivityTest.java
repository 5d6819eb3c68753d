/*
 * Robolectric tests of DeviceTransferActivity, opened through CardScreens.openFromManager with the
 * manager-page row that chooses transfer or bulk sale. Each test logs in as demo first and settles
 * afterwards. A test picks a company, fills the device input, waits out the click guard and taps
 * submit. It then checks the toast, the submitImeis and transferDevices requests logged by the
 * StandIn server, and the device records that server keeps. UNKNOWN is the IMEI the server
 * refuses.
 */
package com.ww.track.activity;

import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.google.gson.JsonObject;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Transferring devices to another account and bulk-selling them with an expiry date
 * from the manager page; an IMEI the server refuses is listed and put back; the checks of the
 * form.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTransferActivityTest {

    private static final String VAN_01 = "868120300000033";
    private static final String VAN_02 = "868120300000041";
    private static final String UNKNOWN = "999999999999999";

    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void logIn() {
        CardScreens.login("demo", "demo1234");
    }

    @After
    public void settle() {
        CardScreens.settle();
    }

    /**
     * The row is the view id of a manager-page entry, and it sets the mode: a transfer hides the
     * expiry row, while a bulk sale uses it.
     */
    private DeviceTransferActivity open(int row) {
        return Robolectric.buildActivity(DeviceTransferActivity.class, CardScreens.openFromManager(row)).setup().get();
    }

    /**
     * Every submit waits out the click guard first, so a tap soon after an earlier one is not
     * swallowed.
     */
    private void save(DeviceTransferActivity screen) {
        CardScreens.waitOutClickGuard();
        CardScreens.tap(screen.findViewById(R.id.tv_submit));
    }

    @Test
    public void transfersTheDevicesTheServerAccepts() {
        DeviceTransferActivity screen = open(R.id.manager_transfer_devices);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_expire_date).getVisibility());
        CardScreens.pick(screen.findViewById(R.id.rl_company), "North Branch");
        screen.deviceInput.setData(VAN_01 + "\n" + UNKNOWN + "\n");
        save(screen);

        // The refused IMEI is listed in a dialog, and confirming the dialog copies it to the
        // clipboard, which is checked next.
        CardScreens.awaitDialogText(UNKNOWN);
        CardScreens.tapInDialog(screen.getString(R.string.imei_result_ok));
        assertEquals(UNKNOWN, ClipboardUtils.getText().toString().trim());

        // The success toast only comes after the server round trips, so it is polled rather than
        // read once.
        StandIn.await(() -> screen.getString(R.string.transfer_success).equals(CardScreens.latestToast()));
        // The first request carries uid "2" for a transfer and "3" for a bulk sale, which tells
        // the two modes apart.
        assertEquals("2", standIn.server.requests("submitImeis").get(0).param("uid"));
        JsonObject sent = CardScreens.body(standIn.server.requests("transferDevices").get(0));
        // isMove is "1" for a transfer, and the sale test below expects "0".
        assertEquals("1", sent.get("isMove").getAsString());
        assertEquals("1003", sent.getAsJsonObject("ownerBean").get("accountId").getAsString());
        assertEquals("1003", CardScreens.device(standIn.server, VAN_01).get("accountId").getAsString());
        // Afterwards only the refused IMEI is left in the input: the accepted one is cleared and
        // the refused one is put back for another try.
        assertEquals(UNKNOWN, screen.deviceInput.getEditText().getText().toString().trim());
    }

    @Test
    public void sellsTheDevicesWithAnExpiryDate() {
        DeviceTransferActivity screen = open(R.id.manager_bulk_sale);
        CardScreens.pick(screen.findViewById(R.id.rl_company), "South Fleet");
        CardScreens.tap(screen.findViewById(R.id.rl_expire_date));
        CardScreens.tapInDialog(screen.getString(R.string.common_sure));
        // Confirming the date dialog unchanged leaves a future time in expireTime, and the field
        // shows it through formatDate.
        long expiry = screen.expireTime;
        assertTrue(expiry > System.currentTimeMillis());
        assertEquals(screen.formatDate(expiry), screen.expireDate.getText().toString());
        screen.deviceInput.setData(VAN_02);
        save(screen);

        StandIn.await(() -> screen.getString(R.string.transfer_success).equals(CardScreens.latestToast()));
        assertEquals("3", standIn.server.requests("submitImeis").get(0).param("uid"));
        JsonObject sent = CardScreens.body(standIn.server.requests("transferDevices").get(0));
        assertEquals("0", sent.get("isMove").getAsString());
        // endTime is sent in whole seconds, so 123456789 ms goes out as 123456.
        assertEquals(expiry / 1000, sent.get("endTime").getAsLong());
        JsonObject device = CardScreens.device(standIn.server, VAN_02);
        assertEquals("1005", device.get("accountId").getAsString());
        // The stored endTime is back in milliseconds but without the remainder, so 123456789 comes
        // back as 123456000.
        assertEquals(expiry / 1000 * 1000, device.get("endTime").getAsLong());
    }

    @Test
    public void checksTheForm() {
        DeviceTransferActivity screen = open(R.id.manager_transfer_devices);
        screen.deviceInput.setData(VAN_01);
        save(screen);
        // The checks run in order: with no company chosen, the organisation toast shows even
        // though an IMEI is filled in.
        assertEquals(screen.getString(R.string.choose_organization), CardScreens.latestToast());

        CardScreens.pick(screen.findViewById(R.id.rl_company), "North Branch");
        screen.deviceInput.setData("");
        save(screen);
        assertEquals(screen.getString(R.string.imei_empty), CardScreens.latestToast());
        // Neither refused save sends a request to the server.
        assertTrue(standIn.server.requests("submitImeis").isEmpty());
    }
}
