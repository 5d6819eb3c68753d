/*
 * Tests CardTransferActivity opened from the manager page's transfer row, after a login in setUp.
 * Accounts are picked in list dialogs; picking loads that account's balances, and target
 * permissions decide which inputs accept focus. Submitting sends transferCards, and the tests
 * check both the request body and the server's balances for accounts 1001 and 1003. settle runs
 * the queued click-guard resets after each test.
 */
package com.ww.track.activity;

import com.google.gson.JsonObject;
import com.ww.track.R;
import com.ww.track.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Moving recharge cards between two accounts from the manager page.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTransferActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private CardTransferActivity screen;

    /**
     * The screen is built from the intent the manager page really starts, so its extras match that
     * path.
     */
    @Before
    public void openScreen() {
        CardScreens.login("demo", "demo1234");
        screen = Robolectric.buildActivity(CardTransferActivity.class,
                CardScreens.openFromManager(R.id.manager_transfer_cards)).setup().get();
    }

    @After
    public void settle() {
        CardScreens.settle();
    }

    @Test
    public void movesCardsToTheTargetAccount() {
        CardScreens.pick(screen.findViewById(R.id.from_account), "Demo Logistics");
        StandIn.await(() -> "50".equals(screen.tvMonthCard.getText().toString()));
        assertEquals("10", screen.tvYearCard.getText().toString());

        CardScreens.pick(screen.findViewById(R.id.target_account), "North Branch");
        // The target's month balance label ends in ":5" once North Branch's balances have loaded.
        StandIn.await(() -> screen.targetMonth.getText().toString().endsWith(":5"));
        // The lifelong input is not focusable for a target without that permission, and tapping it
        // shows the no-permission toast.
        assertFalse("North Branch may not hold lifelong cards", screen.targetLifeInput.isFocusable());
        CardScreens.tap(screen.targetLifeInput);
        assertEquals(screen.getString(R.string.string_no_card_transfer_permission), CardScreens.latestToast());

        screen.targetMonthInput.setText("5");
        screen.targetYearInput.setText("1");
        CardScreens.tap(screen.findViewById(R.id.tv_submit));

        // 50 − 5 = 45 month cards remain on the source account.
        StandIn.await(() -> "45".equals(screen.tvMonthCard.getText().toString()));
        JsonObject sent = CardScreens.body(standIn.server.requests("transferCards").get(0));
        assertEquals("1001", sent.get("accountId").getAsString());
        assertEquals("1003", sent.get("targetAccountId").getAsString());
        assertEquals("5", sent.get("oneMonthNum").getAsString());
        // An empty lifelong input leaves lifeLongNum out of the body rather than sending zero.
        assertFalse("no lifelong count typed", sent.has("lifeLongNum"));
        // The target goes from 5 to 10 month cards and gains 1 year card, while the source drops
        // from 10 to 9 year cards.
        assertEquals(10, CardScreens.balance(standIn.server, "1003").get("oneMonthBalance").getAsInt());
        assertEquals(1, CardScreens.balance(standIn.server, "1003").get("oneYearBalance").getAsInt());
        assertEquals(9, CardScreens.balance(standIn.server, "1001").get("oneYearBalance").getAsInt());
        assertEquals(screen.getString(R.string.string_action_success), CardScreens.latestToast());
    }

    /**
     * With only a target picked, submit is refused on the client and no transferCards request is
     * sent.
     */
    @Test
    public void refusesWithoutBothAccounts() {
        CardScreens.pick(screen.findViewById(R.id.target_account), "North Branch");
        StandIn.await(() -> screen.targetMonth.getText().toString().endsWith(":5"));
        CardScreens.tap(screen.findViewById(R.id.tv_submit));

        assertEquals(screen.getString(R.string.string_hint_target_account), CardScreens.latestToast());
        assertTrue(standIn.server.requests("transferCards").isEmpty());
    }
}
