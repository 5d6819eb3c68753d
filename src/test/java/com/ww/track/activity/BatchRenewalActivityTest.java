/*
 * Covers BatchRenewalActivity opened with an accountId and a comma-joined IMEI list, as the device
 * list opens it. Each test logs in with CardScreens, and settle runs the queued click-guard resets
 * so the next test's taps are not dropped. The tests pick a card type from a list dialog, type a
 * month count, confirm the summary dialog, and then check the balances on screen, the logged
 * submitImeis and renewDevices requests, and the server's device records. renew moves the clock
 * past the repeat-click guard before each tap, so repeated submits within one test are not
 * swallowed.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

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
import org.robolectric.RuntimeEnvironment;

import viewmodel.TransferViewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Renewing devices with recharge cards, opened as the device list opens it (accountId and
 * the chosen IMEIs): card type, months, the summary to confirm, the server's check of the IMEIs
 * (refused ones listed, copied and put back in the input), and the checks of the form.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchRenewalActivityTest {

    /**
     * Two IMEIs present in the server's device list.
     */
    private static final String TRUCK_01 = "868120300000017";
    private static final String TRUCK_02 = "868120300000025";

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
     * A month-card balance of 50 is what account 1001 holds on load, so the wait ends once the
     * balances have arrived.
     */
    private BatchRenewalActivity open(String imeis) {
        BatchRenewalActivity screen = open("1001", imeis);
        StandIn.await(() -> "50".equals(screen.tvMonthCard.getText().toString()));
        return screen;
    }

    private BatchRenewalActivity open(String accountId, String imeis) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchRenewalActivity.class)
                .putExtra("accountId", accountId);
        // A null list leaves the imei extra out, which the form-check test uses to reach the
        // empty-IMEI toast.
        if (imeis != null) {
            intent.putExtra("imei", imeis);
        }
        return Robolectric.buildActivity(BatchRenewalActivity.class, intent).setup().get();
    }

    private void renew(BatchRenewalActivity screen) {
        // The OK button ignores taps that come too soon after the previous one, so two seconds are
        // added to the clock first.
        CardScreens.waitOutClickGuard();
        CardScreens.tap(screen.findViewById(R.id.btn_ok));
    }

    @Test
    public void renewsTheDevicesAfterTheSummaryIsConfirmed() {
        // The end time is read before renewing so the later check can show it moved forward.
        long end = CardScreens.device(standIn.server, TRUCK_01).get("endTime").getAsLong();
        BatchRenewalActivity screen = open(TRUCK_01 + "," + TRUCK_02);
        assertEquals("demo", screen.tv_name.getText().toString());

        CardScreens.pick(screen.tvCardValue, "Month card");
        assertEquals(View.VISIBLE, screen.rlCountYear.getVisibility());
        screen.etYear.setText("3");
        // The summary multiplies the device count by the months: 2 × 3 = 6 month cards.
        assertEquals("2 devices × 3 months = 6 month cards", screen.tips.getText().toString());

        renew(screen);
        assertTrue(Screens.visibleTexts(Screens.showingDialog().getWindow().getDecorView())
                .contains("2 devices × 3 months = 6 month cards"));
        CardScreens.tapInDialog(screen.getString(R.string.confirm));

        // 50 − 6 = 44 month cards left after renewal.
        StandIn.await(() -> "44".equals(screen.tvMonthCard.getText().toString()));
        assertEquals(screen.getString(R.string.card_submit_success), CardScreens.latestToast());
        assertEquals("4", standIn.server.requests("submitImeis").get(0).param("uid"));
        JsonObject sent = CardScreens.body(standIn.server.requests("renewDevices").get(0));
        assertEquals(3, sent.get("months").getAsInt());
        // "Month card" is sent as cardType 1.
        assertEquals(1, sent.get("cardType").getAsInt());
        assertTrue(CardScreens.device(standIn.server, TRUCK_02).get("endTime").getAsLong() > end);
    }

    @Test
    public void listsTheRefusedImeisAndPutsThemBack() {
        // The second IMEI is not in the server's device list and is refused by its check.
        BatchRenewalActivity screen = open(TRUCK_01 + ",123456789012345");
        CardScreens.pick(screen.tvCardValue, "Lifelong card");
        // A lifelong card needs no month count, so the months row hides.
        assertEquals(View.GONE, screen.rlCountYear.getVisibility());
        renew(screen);
        CardScreens.tapInDialog(screen.getString(R.string.confirm));

        CardScreens.awaitDialogText("123456789012345");
        CardScreens.tapInDialog(screen.getString(R.string.imei_result_ok));
        // Confirming the result dialog copies the refused IMEIs to the clipboard.
        assertEquals("123456789012345", ClipboardUtils.getText().toString().trim());

        StandIn.await(() -> "2".equals(screen.tvLifeCard.getText().toString()));
        assertEquals("123456789012345", screen.deviceInput.getEditText().getText().toString().trim());
        JsonObject sent = CardScreens.body(standIn.server.requests("renewDevices").get(0));
        // Only the accepted IMEI reaches renewDevices.
        assertEquals("[\"" + TRUCK_01 + "\"]", sent.get("imeiSet").toString());
    }

    @Test
    public void opensNoCardPickerForAnAccountWithoutCardTypes() {
        // Account 1002 has no card types.
        BatchRenewalActivity screen = open("1002", TRUCK_01);
        TransferViewModel cards = new ViewModelProvider(screen).get(TransferViewModel.class);
        // Waiting for loaded card types, a zero balance and no open dialog rules out a picker that
        // has not opened yet.
        StandIn.await(() -> cards.cardTypeData.getValue() != null && "0".equals(screen.tvMonthCard.getText().toString())
                && Screens.showingDialog() == null);
        assertTrue(cards.cardTypeData.getValue().getData().isEmpty());
        CardScreens.tap(screen.tvCardValue);
        // An empty type list means a tap opens no dialog.
        assertNull(Screens.showingDialog());
    }

    /**
     * The checks run in this order: card type, then months, then IMEIs, and the IMEI check only
     * after the summary is confirmed.
     */
    @Test
    public void checksTheForm() {
        BatchRenewalActivity screen = open(null);
        renew(screen);
        assertEquals(screen.getString(R.string.card_type_empty), CardScreens.latestToast());

        CardScreens.pick(screen.tvCardValue, "Year card");
        renew(screen);
        assertEquals(screen.getString(R.string.card_months_empty), CardScreens.latestToast());

        screen.etYear.setText("1");
        renew(screen);
        CardScreens.tapInDialog(screen.getString(R.string.confirm));
        assertEquals(screen.getString(R.string.imei_empty), CardScreens.latestToast());
        // No failed check sends the IMEI check request.
        assertTrue(standIn.server.requests("submitImeis").isEmpty());
    }
}
