/*
 * Tests the device instructions screen, which is built after a sticky type-3 event carrying imei
 * and isSend. open posts that event and builds the activity. Tests then wait for list rows loaded
 * from the server, click them, confirm in the dialog, and check the logged setInstruction request
 * and the reply shown in a dialog or toast. Rows with parameters lead to the option screen through
 * a type-0 sticky event, and the history row leads to its screen through a type-30 event. With
 * isSend false, no instruction list is requested.
 */
package com.ww.track.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ww.appcore.bean.IEvent;
import com.ww.appcore.bean.InstructionsBean;
import com.ww.standin.server.StandInServer;
import com.ww.track.R;
import com.ww.track.StandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static com.ww.track.DeviceScreens.IMEI;
import static com.ww.track.DeviceScreens.awaitText;
import static com.ww.track.DeviceScreens.bodyValue;
import static com.ww.track.DeviceScreens.findText;
import static com.ww.track.DeviceScreens.latestToast;
import static com.ww.track.DeviceScreens.layout;
import static com.ww.track.DeviceScreens.login;
import static com.ww.track.DeviceScreens.loginDemo;
import static com.ww.track.DeviceScreens.rowOf;
import static com.ww.track.DeviceScreens.started;
import static com.ww.track.DeviceScreens.string;
import static com.ww.track.DeviceScreens.tap;
import static com.ww.track.DeviceScreens.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A device's instructions as the device and settings screens open them (sticky event 3 {imei,
 * isSend}): the setting, query and control lists, sending one without parameters after the
 * confirmation (the reply in the info dialog, an offline device's answer as a toast), the way
 * to the history, and the "change your password" advice.
 */
@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    /**
     * Provides the server whose request log and data the assertions read.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private InstructionsActivity open(String imei) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", imei);
        map.put("isSend", true);
        // The event is sticky so the screen built on the next line still finds it during setup.
        EventBus.getDefault().postSticky(new IEvent(3, map));
        return Robolectric.buildActivity(InstructionsActivity.class).setup().get();
    }

    @Test
    public void listsTheDeviceInstructionsByGroup() {
        loginDemo();
        InstructionsActivity activity = open(IMEI);
        // The setting list fills asynchronously, so the first lookup waits. The query and control
        // lists are laid out and checked afterwards without a wait.
        awaitText(activity.mSettingRv, "Upload interval");
        assertNotNull(findText(activity.mSettingRv, "Restart device"));
        assertNotNull(findText(layout(activity.mQueryRv), "Query position"));
        assertNotNull(findText(layout(activity.mControlRv), "Custom instruction"));
        assertNull("a query is not a setting", findText(activity.mSettingRv, "Query position"));
        // The list request carries the IMEI as a parameter, and the screen also asks for the fence
        // list exactly once.
        assertEquals(IMEI, standIn.server.requests("getInstructionList").get(0).param("imei"));
        assertEquals(1, standIn.server.requests("getFenceList").size());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog is open or the latest one lacks the password advice. This differs from
        // the driver01 login in a later test, where the advice appears.
        assertTrue("no password advice for this account", latest == null
                || findText(layout(latest.getWindow().getDecorView()), string(R.string.modify_password_advice)) == null);

        // The history row starts QueryHistoryActivity and leaves a type-30 sticky event holding
        // the IMEI.
        tap(activity.mQueryHistoryRl);
        started(QueryHistoryActivity.class);
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(30, event.getType());
        assertEquals(IMEI, event.getString("imei"));
    }

    @Test
    public void sendsASettingWithoutParametersAfterConfirming() {
        loginDemo();
        InstructionsActivity activity = open(IMEI);
        // rowOf climbs from the matched text to its clickable row. A setting without parameters
        // asks for confirmation before anything is sent.
        rowOf(awaitText(activity.mSettingRv, "Restart device")).performClick();
        // The prompt joins sure_to_set_instruction, a space, the instruction name and a question
        // mark.
        assertTrue(findText(com.ww.track.DeviceScreens.dialog().getWindow().getDecorView(),
                string(R.string.sure_to_set_instruction) + " Restart device?") != null);
        tapInDialog(string(R.string.confirm));

        StandIn.await(() -> standIn.server.requests("setInstruction").size() == 1);
        StandInServer.Logged sent = standIn.server.requests("setInstruction").get(0);
        // Restart device is instruction 5, and platformType 2 is sent with it.
        // instructionParameterBeans is absent because this instruction takes no parameters.
        assertEquals("5", bodyValue(sent, "instructionId"));
        assertEquals(IMEI, bodyValue(sent, "imei"));
        assertEquals("2", bodyValue(sent, "platformType"));
        assertNull(bodyValue(sent, "instructionParameterBeans"));

        // The reply dialog must be showing and contain the device's answer, and it also names the
        // IMEI.
        StandIn.await(() -> {
            Dialog info = ShadowDialog.getLatestDialog();
            return info != null && info.isShowing() && findText(layout(info.getWindow().getDecorView()), "RESET OK") != null;
        });
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), IMEI));
    }

    @Test
    public void aQueryIsAnsweredFromTheDevicesOwnPosition() {
        loginDemo();
        // This is a different device, and its query answer carries that device's own coordinates
        // from the server data.
        InstructionsActivity activity = open("868120300000025");
        rowOf(awaitText(layout(activity.mQueryRv), "Query position")).performClick();
        tapInDialog(string(R.string.confirm));
        StandIn.await(() -> {
            Dialog info = ShadowDialog.getLatestDialog();
            return info != null && findText(layout(info.getWindow().getDecorView()), "Lat:22.552,Lon:114.113") != null;
        });
    }

    @Test
    public void sendsAQueryAndShowsAnOfflineDevicesAnswer() {
        loginDemo();
        // This device is offline, so its answer comes back as a toast containing offline rather
        // than in the info dialog.
        InstructionsActivity activity = open("868120300000033");
        rowOf(awaitText(layout(activity.mQueryRv), "Query status")).performClick();
        tapInDialog(string(R.string.confirm));

        StandIn.await(() -> latestToast() != null && latestToast().contains("offline"));
        // Query status is instruction 31.
        assertEquals("31", bodyValue(standIn.server.requests("setInstruction").get(0), "instructionId"));
    }

    @Test
    public void adviseToChangeTheInitialPassword() {
        // For driver01 an advice dialog appears once the screen opens, and tapping
        // modify_password_now in it starts the password screen.
        login("driver01", "drive5678");
        open(IMEI);
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInDialog(string(R.string.modify_password_now));
        started(ModifyPasswordActivity.class);
    }

    @Test
    public void settingWithParametersOpensTheOptionScreen() {
        loginDemo();
        InstructionsActivity activity = open(IMEI);
        // Upload interval has parameters, so clicking it starts the option screen with a type-0
        // sticky event holding the IMEI and instruction 12.
        rowOf(awaitText(activity.mSettingRv, "Upload interval")).performClick();
        started(InstructionOptActivity.class);
        IEvent event = EventBus.getDefault().getStickyEvent(IEvent.class);
        assertEquals(0, event.getType());
        assertEquals(IMEI, event.getString("imei"));
        assertEquals(12, event.getObject("data", InstructionsBean.BeanListBean.class).getInstructionId());

        // A control row also goes to the option screen, and its bean's type is 2.
        rowOf(findText(layout(activity.mControlRv), "Custom instruction")).performClick();
        started(InstructionOptActivity.class);
        assertEquals(2, EventBus.getDefault().getStickyEvent(IEvent.class)
                .getObject("data", InstructionsBean.BeanListBean.class).getType());
    }

    @Test
    public void aViewOnlyOpeningShowsTheHistoryAlone() {
        loginDemo();
        Map<String, Object> map = new HashMap<>();
        map.put("imei", IMEI);
        // isSend false is the view-only opening.
        map.put("isSend", false);
        EventBus.getDefault().postSticky(new IEvent(3, map));
        InstructionsActivity activity = Robolectric.buildActivity(InstructionsActivity.class).setup().get();

        // Only the history entry outside the setting block is visible, and no instruction list is
        // requested.
        assertEquals(View.VISIBLE, activity.mQueryHistoryWithoutRl.getVisibility());
        assertEquals(View.GONE, activity.mSettingRl.getVisibility());
        assertTrue(standIn.server.requests("getInstructionList").isEmpty());
    }
}
