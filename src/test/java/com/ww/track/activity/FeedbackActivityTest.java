/*
 * Robolectric tests of FeedbackActivity after SignedIn.asDemo: each test fills the fields directly
 * and taps confirm. A complete form is sent and closes the screen, and the test reads the stored
 * feedback back from the server data. An empty field shows a toast naming it, sends nothing and
 * keeps the screen open.
 */
package com.ww.track.activity;

import com.google.gson.JsonObject;
import com.ww.track.R;
import com.ww.track.Shown;
import com.ww.track.SignedIn;
import com.ww.track.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sending feedback from the Mine tab's feedback screen and its input checks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Signing in comes before the build, because setup runs the activity straight away.
     */
    private FeedbackActivity open() {
        SignedIn.asDemo();
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void sendsTheFeedbackAndCloses() {
        FeedbackActivity activity = open();
        activity.mContactPhone.setText("13800001111");
        activity.mContactPerson.setText("Ann Lee");
        activity.mFeedbackContent.setText("  The map is slow at night  ");
        Shown.tap(activity.findViewById(R.id.confirm));

        // The screen finishes only after the server replies, so the test waits for it.
        StandIn.await(activity::isFinishing);
        JsonObject sent = standIn.server.data("mine").getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("demo", sent.get("userName").getAsString());
        assertEquals("13800001111", sent.get("contactNumber").getAsString());
        assertEquals("Ann Lee", sent.get("contacter").getAsString());
        // The feedback is stored trimmed: the spaces typed around it are gone.
        assertEquals("The map is slow at night", sent.get("feedback").getAsString());
    }

    @Test
    public void theFirstEmptyFieldIsNamedAndNothingIsSent() {
        FeedbackActivity activity = open();
        activity.mContactPhone.setText("13800001111");
        // A name made only of spaces counts as empty, and with the phone filled it is the first
        // empty field, so its message is the one shown.
        activity.mContactPerson.setText("   ");
        activity.mFeedbackContent.setText("text");
        Shown.tap(activity.findViewById(R.id.confirm));

        assertTrue(Shown.toast(activity.getString(R.string.please_enter_name)));
        assertTrue(standIn.server.requests("addFeedback").isEmpty());
        assertFalse(activity.isFinishing());
    }
}
