/*
 * Checks that the manager page lists its sections and that each row starts the expected screen
 * with the expected extras, first as ManagerActivity on its own and then as the
 * IterManagerFragmentV2 page inside MainActivity. Both tests go through assertOpens, which clicks
 * one row and reads the next started intent from the Robolectric application shadow. Each click
 * must therefore be matched by exactly one read, or a later check sees the wrong intent.
 * CardScreens.settle runs once the standalone page is built and again after every test.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;

import com.ww.track.R;
import account.AppUser;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.tracknew.wkfragement.IterManagerFragmentV2;
import com.ww.tracknew.wkactivity.RechargeCardRecordActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer / business manager page: its sections and the screens its rows open, on
 * its own and as the main screen's tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void settle() {
        CardScreens.settle();
    }

    @Test
    public void listsTheManagerScreensAndOpensThem() {
        // The id stored here is what the import-devices row is expected to pass on as its
        // "accountId" extra, checked below as "1001".
        AppUser.put("accountId", "1001");
        ManagerActivity screen = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        CardScreens.settle();
        List<String> texts = Screens.visibleTexts(screen.getWindow().getDecorView());
        assertTrue(texts.contains(screen.getString(R.string.manager_title)));
        assertTrue(texts.contains(screen.getString(R.string.manager_customers)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_left_action).getVisibility());

        assertOpens(screen, R.id.manager_create_customer, CreateCustomerActivity.class);
        assertOpens(screen, R.id.manager_move_customer, CustomerTransferActivity.class);
        assertOpens(screen, R.id.manager_transfer_cards, CardTransferActivity.class);
        assertEquals("1001", assertOpens(screen, R.id.manager_import_devices, CompanyAddActivity.class).getStringExtra("accountId"));
        // Transfer and bulk sale open the same DeviceTransferActivity, told apart only by
        // "isBulkSales". Each lookup's default is the opposite of the expected value (true here,
        // false for bulk sale), so a missing extra fails the assertion.
        Intent transfer = assertOpens(screen, R.id.manager_transfer_devices, DeviceTransferActivity.class);
        assertFalse(transfer.getBooleanExtra("isBulkSales", true));
        // The transfer row sends "-1" as accountId, not the id stored above.
        assertEquals("-1", transfer.getStringExtra("accountId"));
        assertTrue(assertOpens(screen, R.id.manager_bulk_sale, DeviceTransferActivity.class).getBooleanExtra("isBulkSales", false));
        assertOpens(screen, R.id.manager_card_records, RechargeCardRecordActivity.class);

        screen.findViewById(R.id.ll_back_container).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The same page is the main screen's manager tab, opening the same screens. */
    @Test
    public void isATabOfTheMainScreenToo() {
        CardScreens.login("demo", "demo1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The manager tab's index is found by scanning main.pages for the IterManagerFragmentV2
        // instance. The loop has no bound, so if no page matches, pages.get runs past the end and
        // throws.
        int tab = 0;
        while (!(main.pages.get(tab) instanceof IterManagerFragmentV2)) {
            tab++;
        }
        main.showTab(tab);
        View page = main.pages.get(tab).requireView();
        assertOpens(page, R.id.manager_transfer_cards, CardTransferActivity.class);
        // This test stores no accountId itself, so the "1001" here has to come from what
        // CardScreens.login set up.
        assertEquals("1001", assertOpens(page, R.id.manager_import_devices, CompanyAddActivity.class).getStringExtra("accountId"));
    }

    /**
     * Lets the activity tests pass the whole window, whose decor view contains every row.
     */
    private static Intent assertOpens(ManagerActivity screen, int row, Class<?> target) {
        return assertOpens(screen.getWindow().getDecorView(), row, target);
    }

    /**
     * Clicks the row and pops the oldest unread started intent. If the click starts nothing,
     * started is null and the test fails on getComponent. The intent is returned so callers can
     * check its extras.
     */
    private static Intent assertOpens(View screen, int row, Class<?> target) {
        screen.findViewById(row).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
        return started;
    }
}
