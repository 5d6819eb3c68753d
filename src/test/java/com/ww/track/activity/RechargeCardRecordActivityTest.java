/*
 * Exercises the recharge card journal opened from the manager page. Setup logs in, builds the
 * activity from the intent that the manager's card records entry produces, and keeps the
 * fragment's root view as page, which every test searches by text. Filtering is checked both on
 * screen and in the queryJournal parameters, and an entry tap is followed into the detail screen.
 * The device search narrows the journal by IMEI, and the last test feeds a detail reply with a
 * null time and null devices through answerNext. CardScreens.settle runs after each test.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.tracknew.wkactivity.RechargeCardRecordActivity;
import com.ww.tracknew.wkactivity.RechargeCardRecordDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recharge card record from the manager page: the journal with its totals, the
 * filter, an entry's detail, and the device search.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeCardRecordActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private RechargeCardRecordActivity screen;
    private View page;

    @Before
    public void openScreen() {
        CardScreens.login("demo", "demo1234");
        screen = Robolectric.buildActivity(RechargeCardRecordActivity.class,
                CardScreens.openFromManager(R.id.manager_card_records)).setup().get();
        page = screen.fragment.requireView();
        // Waiting for a journal entry ensures the first load is on screen before any test starts
        // tapping.
        CardScreens.awaitText(page, "Consumption(Month card)");
    }

    @After
    public void settle() {
        CardScreens.settle();
    }

    @Test
    public void filtersTheJournalAndOpensAnEntry() {
        // These are the totals before filtering, with both a received and a spent amount.
        CardScreens.awaitText(page, "Received: 70   Spent: 10");
        CardScreens.awaitText(page, "Recharge(Year card)");

        CardScreens.tap(page.findViewById(R.id.iv_right_action));
        // The filter opens as a dialog, so it is fetched as the latest dialog rather than from the
        // page.
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        CardScreens.tap(filter.findViewById(R.id.rb_op_consumption));
        CardScreens.tap(filter.findViewById(R.id.btn_filter_confirm));

        // The recharge entry disappearing shows that the filtered reload has been drawn.
        StandIn.await(() -> CardScreens.findText(page, "Recharge(Year card)") == null);
        // Index 1 is the reload after the filter; index 0 was the unfiltered first load.
        assertEquals("2", standIn.server.requests("queryJournal").get(1).param("operationType"));
        // With only consumption entries left, the received total drops to 0 while spent stays at
        // 10.
        CardScreens.awaitText(page, "Received: 0   Spent: 10");

        // The tappable entry sits two levels above the text view that shows its label.
        CardScreens.tap((View) CardScreens.findText(page, "Consumption(Month card)").getParent().getParent());
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail intent carries the filtered operation type as a string.
        assertEquals("2", detail.getStringExtra("operateType"));
        RechargeCardRecordDetailActivity entry = Robolectric.buildActivity(RechargeCardRecordDetailActivity.class, detail).setup().get();
        StandIn.await(() -> "-10".equals(entry.changeView.getText().toString()));
        assertEquals("Consumption", entry.typeView.getText().toString());
        assertTrue(entry.devicesView.getText().toString().contains("868120300000017"));
    }

    @Test
    public void showsTheEntriesOfASearchedDevice() {
        android.widget.EditText search = page.findViewById(R.id.search_input);
        search.setText("Truck 01");
        // Typing shows matching devices in a suggestion container that is separate from the
        // journal list.
        View row = CardScreens.awaitText(page.findViewById(R.id.device_container), "Truck 01");

        CardScreens.tap((View) row.getParent());
        // Picking a suggestion writes the device name into the search field, followed by its IMEI
        // in brackets.
        assertEquals("Truck 01(868120300000017)", search.getText().toString());
        // Settling inside each poll lets the reload that the pick triggered complete before the
        // journal is checked again.
        StandIn.await(() -> {
            CardScreens.settle();
            return CardScreens.findText(page, "Recharge(Year card)") == null;
        });
        CardScreens.awaitText(page, "Consumption(Month card)");
        assertEquals(View.GONE, page.findViewById(R.id.empty_layout).getVisibility());
        java.util.List<com.ww.standin.server.StandInServer.Logged> journal = standIn.server.requests("queryJournal");
        // Only the newest queryJournal request is checked, since the earlier ones came from the
        // first load.
        assertEquals("868120300000017", journal.get(journal.size() - 1).param("imei"));
        assertNull(CardScreens.findText(page, "Recharge(Month card)"));
    }

    @Test
    public void showsAnEntryWithoutTimeOrDevices() {
        // Queued before the detail screen is built, so the screen's first detail request gets this
        // reply.
        standIn.server.answerNext("getJournalDetail", 200,
                "{\"code\":0,\"data\":{\"operationType\":\"Recharge\",\"changeNum\":\"60\",\"operationTime\":null,\"imeis\":null}}");
        Intent intent = new Intent(screen, RechargeCardRecordDetailActivity.class).putExtra("operationId", "J1").putExtra("operateType", "1");
        RechargeCardRecordDetailActivity entry = Robolectric.buildActivity(RechargeCardRecordDetailActivity.class, intent).setup().get();
        StandIn.await(() -> "60".equals(entry.changeView.getText().toString()));
        // With no devices in the reply, the screen shows a fixed message in place of a device
        // list.
        assertEquals(entry.getString(R.string.card_record_detail_no_devices), entry.devicesView.getText().toString());
    }
}
