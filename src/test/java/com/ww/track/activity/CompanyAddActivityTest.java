/*
 * Drives the device-import screen opened from the manager page against the test server. setUp logs
 * in and waits for the month-card count of 50. pickModel() goes through the model picker and hands
 * its result back. One test imports one new and one existing IMEI: the existing one is refused,
 * listed, copied and put back into the input. The other walks the form's checks in the order the
 * screen applies them.
 */
package com.ww.track.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.google.gson.JsonObject;
import com.ww.track.R;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.tracknew.wkactivity.ServerInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Importing new devices into an organisation with recharge cards from the manager page,
 * through the model picker it opens and the model's server information; the import
 * check refuses an IMEI that exists, which is listed and put back; and the checks of the form.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyAddActivityTest {

    /**
     * NEW_IMEI is absent from the server's devices; TRUCK_01 already exists there, so the import
     * check refuses it.
     */
    private static final String NEW_IMEI = "868120300000090";
    private static final String TRUCK_01 = "868120300000017";

    @Rule
    public final StandIn standIn = new StandIn();

    private CompanyAddActivity screen;

    /**
     * Waiting for "50" means the month-card balance has loaded, so later balance changes are
     * measured from a known value.
     */
    @Before
    public void openScreen() {
        CardScreens.login("demo", "demo1234");
        screen = Robolectric.buildActivity(CompanyAddActivity.class,
                CardScreens.openFromManager(R.id.manager_import_devices)).setup().get();
        StandIn.await(() -> "50".equals(screen.tvMonthCard.getText().toString()));
    }

    @After
    public void settle() {
        CardScreens.settle();
    }

    /**
     * The tap starts the picker, and the test builds that activity from the captured intent. The
     * tap goes to the parent of the model's text view, which is the row. receiveResult then
     * delivers the picker's result to the screen, as startActivityForResult does not start a real
     * activity here.
     */
    private void pickModel(String model) {
        CardScreens.tap(screen.findViewById(R.id.rl_dev_value));
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeviceModelActivity models = Robolectric.buildActivity(DeviceModelActivity.class, picker).setup().get();
        CardScreens.tap((View) CardScreens.awaitText(models.binding.recyclerView, model).getParent());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, shadowOf(models).getResultIntent());
    }

    /**
     * Each save goes through waitOutClickGuard before tapping submit; checksTheForm saves five
     * times in a row.
     */
    private void save() {
        CardScreens.waitOutClickGuard();
        CardScreens.tap(screen.findViewById(R.id.tv_submit));
    }

    @Test
    public void importsTheNewDevicesWithCards() {
        CardScreens.pick(screen.findViewById(R.id.rl_company_value), "South Branch");
        pickModel("GT06");
        assertEquals("GT06", screen.tvDevValue.getText().toString());

        CardScreens.tap(screen.serverInformation);
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServerInformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("GT06", info.getStringExtra("deviceModel"));

        CardScreens.pick(screen.findViewById(R.id.rl_card_value), "Month card");
        screen.etYear.setText("6");
        screen.deviceInput.setData(NEW_IMEI + "\n" + TRUCK_01 + "\n");
        // The hint multiplies devices by months: 2 IMEIs × 6 = 12 month cards.
        assertEquals("2 devices × 6 months = 12 month cards", screen.tips.getText().toString());
        save();
        CardScreens.tapInDialog(screen.getString(R.string.confirm));

        // The refused IMEI is listed in a dialog; confirming it copies the IMEI to the clipboard.
        CardScreens.awaitDialogText(TRUCK_01);
        CardScreens.tapInDialog(screen.getString(R.string.imei_result_ok));
        assertEquals(TRUCK_01, ClipboardUtils.getText().toString().trim());

        // Only NEW_IMEI is imported, so one device × 6 months leaves 50 − 6 = 44 cards.
        StandIn.await(() -> "44".equals(screen.tvMonthCard.getText().toString()));
        assertEquals("1", standIn.server.requests("submitImeis").get(0).param("uid"));
        assertEquals("1", standIn.server.requests("submitImeis").get(0).param("deviceType"));
        // The import is sent as a JSON body whose companyId is the picked organisation, 1004.
        JsonObject sent = CardScreens.body(standIn.server.requests("importDevices").get(0));
        assertEquals("1004", sent.get("companyId").getAsString());
        JsonObject device = CardScreens.device(standIn.server, NEW_IMEI);
        assertNotNull(device);
        assertEquals("1004", device.get("accountId").getAsString());
        assertEquals("GT06", device.getAsJsonObject("deviceTypeBean").get("typeName").getAsString());
        // After the import only the refused IMEI remains in the input.
        assertEquals(TRUCK_01, screen.deviceInput.getEditText().getText().toString().trim());
    }

    @Test
    public void checksTheForm() {
        // Order of checks: organisation, card type, model, months, then (after the confirm dialog)
        // IMEIs; none of these failures sends submitImeis.
        save();
        assertEquals(screen.getString(R.string.choose_organization), CardScreens.latestToast());

        CardScreens.pick(screen.findViewById(R.id.rl_company_value), "South Branch");
        save();
        assertEquals(screen.getString(R.string.card_type_empty), CardScreens.latestToast());

        CardScreens.pick(screen.findViewById(R.id.rl_card_value), "Year card");
        save();
        assertEquals(screen.getString(R.string.device_model_empty), CardScreens.latestToast());

        pickModel("GT06");
        save();
        assertEquals(screen.getString(R.string.card_months_empty), CardScreens.latestToast());

        screen.etYear.setText("1");
        save();
        CardScreens.tapInDialog(screen.getString(R.string.confirm));
        assertEquals(screen.getString(R.string.imei_empty), CardScreens.latestToast());
        assertTrue(standIn.server.requests("submitImeis").isEmpty());
    }
}
