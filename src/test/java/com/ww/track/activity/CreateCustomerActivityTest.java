/*
 * Creates sub-accounts on the screen opened from the manager page and checks the request body and
 * the stored customer. fillDealer() fills every field but the password and card choices. save()
 * waits out the click guard before submitting. Other tests cover device types returned by the type
 * picker, the form's checks in order, and a destroyed second screen that is not changed by a later
 * pick on the first.
 */
package com.ww.track.activity;

import android.app.Activity;
import android.content.Intent;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import app.widget.ParamFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a sub-account from the manager page, with the form's checks: no parent, the
 * password rule, a card-holding role without card types.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCustomerActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private CreateCustomerActivity screen;

    @Before
    public void openScreen() {
        CardScreens.login("demo", "demo1234");
        screen = Robolectric.buildActivity(CreateCustomerActivity.class,
                CardScreens.openFromManager(R.id.manager_create_customer)).setup().get();
    }

    @After
    public void settle() {
        CardScreens.settle();
    }

    /**
     * Picks parent North Branch (accountId 1003 in the assertions) and role Dealer, and sets the
     * name fields.
     */
    private void fillDealer(String userName) {
        CardScreens.pick(screen.findViewById(R.id.rl_company), "North Branch");
        screen.userName.setText(userName);
        screen.accountName.setText("New Dealer");
        screen.contactTel.setText("+1 555 0199");
        CardScreens.pick(screen.findViewById(R.id.rl_user_roles), "Dealer");
    }

    private void save() {
        CardScreens.waitOutClickGuard();
        CardScreens.tap(screen.findViewById(R.id.tv_submit));
    }

    @Test
    public void createsADealerThatCanLogIn() {
        fillDealer("newdealer");
        // The password field starts filled with "as123456".
        assertEquals("as123456", screen.password.getText().toString());
        // Selecting the month card and turning on the parent switch give permissions [1] and
        // followParentType "1" below.
        CardScreens.tap(screen.findViewById(R.id.rl_month_card));
        CardScreens.tap(screen.findViewById(R.id.switchButtonParent));
        save();

        StandIn.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.create_sub_success), CardScreens.latestToast());
        JsonObject sent = CardScreens.body(standIn.server.requests("createAccount").get(0));
        assertEquals("1003", sent.get("parentId").getAsString());
        // The password is not sent as typed but as ParamFormatter.format of it.
        assertEquals(ParamFormatter.format("as123456"), sent.get("password").getAsString());
        assertEquals("1", sent.get("followParentType").getAsString());
        JsonObject created = customerNamed("newdealer");
        assertNotNull(created);
        assertEquals("1003", created.get("parentId").getAsString());
        assertEquals("[1]", created.get("permissions").toString());

        // Logging in with the new name and default password shows the stored account is usable.
        CardScreens.login("newdealer", "as123456");
    }

    @Test
    public void takesTheDeviceTypesPickedOnTheirScreen() {
        fillDealer("typedealer");
        CardScreens.tap(screen.findViewById(R.id.rl_year_card));
        CardScreens.tap(screen.findViewById(R.id.rl_device_type));
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeviceTypeSelectActivity.class.getName(), picker.getComponent().getClassName());

        // The picker's result is built by hand: a string list under "data", delivered with
        // receiveResult and shown joined by commas.
        Intent picked = new Intent().putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("GT06", "S20")));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        assertEquals("GT06,S20", screen.supportDeviceType.getText().toString());
        save();

        StandIn.await(screen::isFinishing);
        JsonObject sent = CardScreens.body(standIn.server.requests("createAccount").get(0));
        assertEquals("[\"GT06\",\"S20\"]", sent.get("deviceTypes").toString());
        // With the year card the permissions go out as ["12"], strings, unlike the stored [1] in
        // the dealer test.
        assertEquals("[\"12\"]", sent.get("permissions").toString());
    }

    @Test
    public void checksTheForm() {
        // With nothing picked the parent check fails first; then "123456" fails the password rule
        // while "abc12345" passes it.
        save();
        assertEquals(screen.getString(R.string.please_select_first), CardScreens.latestToast());

        fillDealer("ruledealer");
        screen.password.setText("123456");
        save();
        assertEquals(screen.getString(R.string.pwd_tips), CardScreens.latestToast());

        screen.password.setText("abc12345");
        save();
        // The first argument is the assertion message; the toast must equal please_enter.
        assertEquals("a dealer needs a card type", screen.getString(R.string.please_enter), CardScreens.latestToast());
        assertTrue(standIn.server.requests("createAccount").isEmpty());
    }

    @Test
    public void aClosedScreenTakesNoLaterPick() {
        // A second screen is built and destroyed; the pick is then made on the first screen only.
        ActivityController<CreateCustomerActivity> closed = Robolectric.buildActivity(CreateCustomerActivity.class,
                CardScreens.openFromManager(R.id.manager_create_customer)).setup();
        closed.pause().stop().destroy();
        CardScreens.pick(screen.findViewById(R.id.rl_company), "North Branch");
        assertEquals("North Branch", screen.tv_company_value_from.getText().toString());
        // The destroyed screen keeps accountId -1, so the pick did not reach it.
        assertEquals(-1, closed.get().accountId);
    }

    /**
     * Linear scan of the stored customers by userName; returns null when none matches.
     */
    private JsonObject customerNamed(String userName) {
        for (JsonElement e : standIn.server.data("customers").getAsJsonArray("customers")) {
            if (userName.equals(e.getAsJsonObject().get("userName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
