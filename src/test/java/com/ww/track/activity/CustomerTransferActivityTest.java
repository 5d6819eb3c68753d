/*
 * Moves a customer under another parent on the screen opened from the manager page. The test picks
 * the source and target accounts, submits, and checks the request body and the server's stored
 * parentId. A second test picks only the source and expects a toast and no request.
 */
package com.ww.track.activity;

import com.google.gson.JsonElement;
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
import static org.junit.Assert.assertTrue;

/**
 * Moving a customer under another parent account from the manager page.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerTransferActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private CustomerTransferActivity screen;

    @Before
    public void openScreen() {
        CardScreens.login("demo", "demo1234");
        screen = Robolectric.buildActivity(CustomerTransferActivity.class,
                CardScreens.openFromManager(R.id.manager_move_customer)).setup().get();
    }

    @After
    public void settle() {
        CardScreens.settle();
    }

    @Test
    public void movesTheCustomerUnderTheNewParent() {
        // South Fleet is account 1005 and North Branch 1003, as the body assertions below show.
        CardScreens.pick(screen.findViewById(R.id.rl_company_from), "South Fleet");
        CardScreens.pick(screen.findViewById(R.id.rl_company), "North Branch");
        assertEquals("South Fleet", screen.tvCompanyValueFrom.getText().toString());
        assertEquals("North Branch", screen.tvCompanyValue.getText().toString());

        CardScreens.tap(screen.findViewById(R.id.tv_submit));

        // Success is awaited by its toast, since the request is answered asynchronously.
        StandIn.await(() -> screen.getString(R.string.transfer_success).equals(CardScreens.latestToast()));
        JsonObject sent = CardScreens.body(standIn.server.requests("transferCustomer").get(0));
        assertEquals("1003", sent.get("parentId").getAsString());
        assertEquals("1005", sent.get("accountId").getAsString());
        // The server's stored customer 1005 now has parent 1003.
        assertEquals("1003", customer("1005").get("parentId").getAsString());
    }

    @Test
    public void asksForBothAccounts() {
        CardScreens.pick(screen.findViewById(R.id.rl_company_from), "South Fleet");
        CardScreens.tap(screen.findViewById(R.id.tv_submit));

        // Without a target the choose_organization toast appears and no transferCustomer request
        // is sent.
        assertEquals(screen.getString(R.string.choose_organization), CardScreens.latestToast());
        assertTrue(standIn.server.requests("transferCustomer").isEmpty());
    }

    /**
     * Linear scan of the stored customers by accountId; returns null when none matches.
     */
    private JsonObject customer(String accountId) {
        for (JsonElement e : standIn.server.data("customers").getAsJsonArray("customers")) {
            if (accountId.equals(e.getAsJsonObject().get("accountId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
