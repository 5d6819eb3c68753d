/*
 * Drives the instruction option screen under Robolectric with the demo account signed in. open
 * posts the sticky event the screen reads during setup, builds the activity and lays out its
 * window. Each test then fills rows of the recycler list and taps the title bar's right view to
 * send. It reads the setInstruction request the server logged, so a check that the count is 1
 * means exactly one send reached the server. instruction loads the bean from the server's own
 * instruction data, and sentValues pulls the parameter array out of a logged body.
 */
package com.ww.track.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.widget.ParamFormatter;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.latestToast;
import static com.ww.track.DeviceScreens.layout;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sending an instruction with parameters from the option screen, as the instructions screen
 * opens it (sticky event 0 {imei, data = the instruction}): a number, a three-digit "string"
 * (zero-padded), ticks and a time for instruction 24, and a control's free text, with the screen's
 * checks. Each instruction reaches the stand-in's log with its parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionOptActivityTest {

    /**
     * The rule supplies the server whose data and request log every helper and assertion here
     * reads.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    @Before
    public void setUp() {
        // Every test needs a signed-in session before the screen is built, so login runs before
        // each one.
        loginDemo();
    }

    /** The device's instruction of that id, as the instructions screen got it from the server. */
    private InstructionsBean.BeanListBean instruction(int id) {
        // Reads the default list the server itself serves, so the bean matches what the
        // instructions screen would receive for that id.
        JsonArray all = standIn.server.data("instructions").getAsJsonObject("instructions").getAsJsonArray("default");
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("instructionId").getAsInt() == id) {
                // Gson maps the matching JSON element onto the bean class the screen expects under
                // the data key.
                return new Gson().fromJson(e, InstructionsBean.BeanListBean.class);
            }
        }
        // An id missing from the list fails the test here instead of posting a null instruction to
        // the screen.
        throw new AssertionError("no instruction " + id);
    }

    private InstructionOptActivity open(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", IMEI);
        map.put("data", instruction(id));
        // The event must be sticky and posted before buildActivity, because the screen picks it up
        // while it is set up.
        EventBus.getDefault().postSticky(new IEvent(0, map));
        InstructionOptActivity activity = Robolectric.buildActivity(InstructionOptActivity.class).setup().get();
        // Measures and lays out the whole window so the recycler rows exist as child views when
        // field looks them up.
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    private static EditText field(InstructionOptActivity activity, int row) {
        // The row index is the position among laid-out children, so row 0 is the first parameter,
        // and item_et is that row's input box.
        return ((ViewGroup) layout(activity.mRecyclerView)).getChildAt(row).findViewById(R.id.item_et);
    }

    private void submit(InstructionOptActivity activity) {
        // The right view of the title bar is the send control. Tapping it runs the screen's input
        // checks and sends only if they pass.
        tap(activity.titleBar.getRightView());
    }

    private JsonArray sentValues(StandInServer.Logged sent) {
        // Parameter values sit under instructionParameterBeans.beanList in the JSON body, with one
        // object per parameter in the order the tests assert.
        return JsonParser.parseString(sent.body).getAsJsonObject()
                .getAsJsonObject("instructionParameterBeans").getAsJsonArray("beanList");
    }

    @Test
    public void sendsANumberParameterAndShowsTheReply() {
        InstructionOptActivity activity = open(12);
        assertEquals("Seconds between two positions, 10 to 600", activity.mTipsTv.getText().toString());
        field(activity, 0).setText("60");
        submit(activity);

        // Sending is asynchronous, so the test waits until exactly one setInstruction call is
        // logged before reading it.
        StandIn.await(() -> standIn.server.requests("setInstruction").size() == 1);
        StandInServer.Logged sent = standIn.server.requests("setInstruction").get(0);
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals("12", body.get("instructionId").getAsString());
        assertEquals(IMEI, body.get("imei").getAsString());
        assertEquals("60", sentValues(sent).get(0).getAsJsonObject().get("value").getAsString());
        // Also checks the logged request's string form, so the log entry carries the parameter
        // value and not only the raw body.
        assertTrue("the request log shows the parameters", sent.toString().contains("\"value\":\"60\""));

        // The reply arrives later in a dialog. The wait lays out the latest dialog's window and
        // looks for the device's answer text.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && findText(layout(ShadowDialog.getLatestDialog().getWindow().getDecorView()), "TIMER=60 OK") != null);
        // get(2) reads the third history entry for this IMEI, which is where the server records
        // this send.
        JsonObject record = standIn.server.data("instructions").getAsJsonObject("history").getAsJsonArray(IMEI)
                .get(2).getAsJsonObject();
        assertEquals("Upload interval 60", record.get("request").getAsString());
    }

    @Test
    public void threeDigitParameterIsDigitsOnlyAndZeroPadded() {
        InstructionOptActivity activity = open(9);
        EditText speed = field(activity, 0);
        // Typing five digits keeps only the first three, so the field limits input to three
        // characters.
        speed.setText("12345");
        assertEquals("at most three digits", "123", speed.getText().toString());
        // A single digit is accepted and zero-padded on send: 7 goes out as 007.
        speed.setText("7");
        submit(activity);

        StandIn.await(() -> standIn.server.requests("setInstruction").size() == 1);
        assertEquals("007", sentValues(standIn.server.requests("setInstruction").get(0))
                .get(0).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void ticksAndTimeAreBothNeededForInstruction24() {
        InstructionOptActivity activity = open(24);
        // Submitting with nothing chosen shows ww_key53 and sends nothing.
        submit(activity);
        assertEquals(string(R.string.ww_key53), latestToast());

        ViewGroup rows = (ViewGroup) layout(activity.mRecyclerView);
        // Rows 1 and 2 are tick rows, and tapping each one ticks it.
        tap(rows.getChildAt(1));
        tap(rows.getChildAt(2));
        submit(activity);
        // With ticks but no time the time toast appears, and the zero count below shows that
        // neither attempt reached the server.
        assertEquals(string(R.string.picker_select_time), latestToast());
        assertEquals(0, standIn.server.requests("setInstruction").size());

        // Row 3 opens the time picker, a dialog fragment found by its tag start.
        tap(((ViewGroup) layout(activity.mRecyclerView)).getChildAt(3));
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("start");
        assertNotNull(picker);
        View pickerView = layout(picker.getDialog().getWindow().getDecorView());
        // The hour and minute wheels are found by view tag inside the dialog's laid-out window.
        NumberPicker hour = pickerView.findViewWithTag("hour");
        NumberPicker minute = pickerView.findViewWithTag("minute");
        hour.setValue(0);
        minute.setValue(5);
        tap(findText(pickerView, string(R.string.confirm)));
        // Confirming writes the chosen time into the list as HH:mm, so hour 0 and minute 5 show as
        // 00:05.
        awaitText(activity.mRecyclerView, "00:05");
        submit(activity);

        StandIn.await(() -> standIn.server.requests("setInstruction").size() == 1);
        JsonArray values = sentValues(standIn.server.requests("setInstruction").get(0));
        // Two values go out. The first is the ticked rows numbered from 1 and joined: list
        // positions 1 and 2 give 23. The second is the time as HHmm, so 00:05 gives 0005.
        assertEquals(2, values.size());
        assertEquals("the ticked rows, 1-based", "23", values.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("0005", values.get(1).getAsJsonObject().get("value").getAsString());
    }

    @Test
    public void aTimeLaterThanNowCanBePicked() {
        InstructionOptActivity activity = open(24);
        // Setting the wheels to 23:59 picks a time at or after the current clock, and confirming
        // must still fill the row.
        tap(((ViewGroup) layout(activity.mRecyclerView)).getChildAt(3));
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("start");
        View pickerView = layout(picker.getDialog().getWindow().getDecorView());
        ((NumberPicker) pickerView.findViewWithTag("hour")).setValue(23);
        ((NumberPicker) pickerView.findViewWithTag("minute")).setValue(59);
        tap(findText(pickerView, string(R.string.confirm)));
        awaitText(activity.mRecyclerView, "23:59");
    }

    @Test
    public void controlNeedsItsTextAndSendsIt() {
        InstructionOptActivity activity = open(40);
        // For instruction 40 the free-text block controlLL is visible.
        assertEquals(View.VISIBLE, activity.controlLL.getVisibility());
        submit(activity);
        // Empty control text gives the instruction_name toast followed by a full-width exclamation
        // mark, and no request is sent.
        assertEquals(string(R.string.instruction_name) + "！", latestToast());
        assertEquals(0, standIn.server.requests("setInstruction").size());

        // The surrounding spaces are trimmed before sending. The expected value is
        // ParamFormatter's format of the trimmed text WHERE#.
        activity.controlEt.setText(" WHERE# ");
        submit(activity);
        StandIn.await(() -> standIn.server.requests("setInstruction").size() == 1);
        assertEquals(ParamFormatter.format("WHERE#"), sentValues(standIn.server.requests("setInstruction").get(0))
                .get(0).getAsJsonObject().get("value").getAsString());
    }
}
