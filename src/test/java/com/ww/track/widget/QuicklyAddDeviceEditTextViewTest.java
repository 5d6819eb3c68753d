/*
 * Robolectric tests drive the device field on BatchRenewalActivity and read its state through
 * getDeviceCount and the newline-joined getResponseStr. Each screen that returns a result is built
 * from the intent the field's screen started. Its result is then handed back with receiveResult,
 * and the main looper is idled between steps so posted work runs first. Every test logs in the
 * demo account before building the screen. Only the first two grant the camera permission, which
 * decides whether the scan button starts the scanner or shows a reminder.
 */
package com.ww.track.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ww.standin.camera.CodeCamera;
import com.ww.track.Accounts;
import com.ww.track.R;
import com.ww.track.Rows;
import com.ww.track.Screens;
import com.ww.track.StandIn;
import com.ww.track.activity.BatchRenewalActivity;
import com.ww.track.activity.ScanCaptureActivity;
import com.ww.tracknew.wkactivity.CommandDeviceSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering device IMEIs in the IMEI field of the batch renewal screen: typed, picked in
 * the device picker (which gets the typed ones as already picked), and scanned with the camera
 * (codes of 6 characters or fewer are dropped); declining the camera tells it is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class QuicklyAddDeviceEditTextViewTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Runs the tasks queued on the main looper, so clicks, dialogs and delivered results that post
     * work take effect before the next assertion reads the views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans code with the scanner the field started, and hands its answer back to the field's screen. */
    private static void scan(BatchRenewalActivity screen, QuicklyAddDeviceEditTextView field, String code) {
        // The scan icon inside the field starts the scanner for a result on the screen that hosts
        // the field, so the intent is read from that screen.
        field.findViewById(R.id.iv_scan).performClick();
        idle();
        // getNextStartedActivityForResult takes the oldest intent started for a result, so each
        // scan must read its own intent before the next one is started.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() takes the scanner through create, start and resume before the code is delivered.
        // deliverTestCode must return true, so a code that is never delivered fails here and not
        // later at the count check.
        ScanCaptureActivity scanner = Robolectric.buildActivity(ScanCaptureActivity.class, started.intent).setup().get();
        assertTrue(CodeCamera.deliverTestCode(code));
        idle();
        // The scanner's own result code and intent are forwarded unchanged, so the field sees
        // whatever the scanner set, including its answer for a short code.
        shadowOf(screen).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        idle();
    }

    @Test
    public void takesImeisTypedPickedAndScanned() {
        Accounts.login("demo", "demo1234");
        // Granting CAMERA up front lets the scan button start the scanner directly; the third test
        // leaves it out to reach the reminder dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchRenewalActivity.class).putExtra("accountId", "1001");
        BatchRenewalActivity screen = Robolectric.buildActivity(BatchRenewalActivity.class, intent).setup().get();
        QuicklyAddDeviceEditTextView field = screen.findViewById(R.id.device_input);

        // Two IMEIs separated by a newline count as two devices.
        field.getEditText().setText("868120300000017\n868120300000025");
        assertEquals(2, field.getDeviceCount());

        field.findViewById(R.id.tv_title_desc).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CommandDeviceSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker gets the typed IMEIs under "data" as already picked, in reverse order: 025,
        // the second one typed, comes before 017.
        assertEquals(Arrays.asList("868120300000025", "868120300000017"), pick.intent.getStringArrayListExtra("data"));
        CommandDeviceSelectActivity picker = Robolectric.buildActivity(CommandDeviceSelectActivity.class, pick.intent).setup().get();
        // The picker's list loads asynchronously, so the test waits for all six items before
        // tapping a row by its "Van 01" label.
        StandIn.await(() -> picker.page.getItems().size() == 6);
        Rows.tap(picker.parentHost.recyclerView, "Van 01");
        picker.findViewById(R.id.submit_button).performClick();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        // The IMEI picked through "Van 01", 868120300000033, goes in front of the two typed ones,
        // giving three newline-joined entries.
        assertEquals("868120300000033\n868120300000017\n868120300000025", field.getResponseStr());

        // A 15-character scan adds a fourth device and is placed first, ahead of the three already
        // in the field.
        scan(screen, field, "868120300000041");
        assertEquals(4, field.getDeviceCount());
        assertTrue(field.getResponseStr().startsWith("868120300000041\n"));
        // "12345" has five characters, so the full scanner round trip still runs but the count
        // stays at 4.
        scan(screen, field, "12345");
        assertEquals(4, field.getDeviceCount());
    }

    @Test
    public void scanningKeepsTheImeisTypedBefore() {
        Accounts.login("demo", "demo1234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchRenewalActivity.class).putExtra("accountId", "1001");
        BatchRenewalActivity screen = Robolectric.buildActivity(BatchRenewalActivity.class, intent).setup().get();
        QuicklyAddDeviceEditTextView field = screen.findViewById(R.id.device_input);

        field.getEditText().setText("868120300000017");
        scan(screen, field, "868120300000041");
        // The scanned IMEI is put in front and the typed one is kept after a newline, not
        // replaced.
        assertEquals("868120300000041\n868120300000017", field.getResponseStr());
    }

    @Test
    public void tellsTheCameraIsNeededWhenTheUserDeclinesIt() {
        Accounts.login("demo", "demo1234");
        // No camera permission is granted here, so tapping the scan icon shows a reminder dialog
        // instead of starting the scanner.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchRenewalActivity.class).putExtra("accountId", "1001");
        BatchRenewalActivity screen = Robolectric.buildActivity(BatchRenewalActivity.class, intent).setup().get();
        QuicklyAddDeviceEditTextView field = screen.findViewById(R.id.device_input);

        field.findViewById(R.id.iv_scan).performClick();
        idle();
        Dialog reminder = Screens.showingDialog();
        // Cancelling the reminder stands for the user declining the camera.
        reminder.findViewById(R.id.btn_cancel).performClick();
        idle();

        assertFalse(reminder.isShowing());
        // The toast may carry a custom view or plain text, so its text is read from whichever is
        // present; the visible texts of a custom view are joined with spaces.
        String toast = ShadowToast.getLatestToast().getView() != null
                ? String.join(" ", Screens.visibleTexts(ShadowToast.getLatestToast().getView()))
                : ShadowToast.getTextOfLatestToast();
        assertEquals(screen.getString(R.string.take_photo_permission), toast);
        // A null here means no scanner was started after the camera was declined.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
