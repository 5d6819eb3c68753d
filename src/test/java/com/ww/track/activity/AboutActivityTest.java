/*
 * Tests AboutActivity by building it with Robolectric, tapping its views and checking what lands
 * in AppConfig, DebugMode, the clipboard and the started intents. AppConfig values are put before
 * the activity is built, and the copied text is then checked for them.
 */
package com.ww.track.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ww.track.R;
import com.ww.track.Shown;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.AppConfig;
import v4.DebugMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The About screen the Mine tab opens: version, copying the log, the log and debug switches, the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Tapping the version text copies "token=>…", " token1=>…" and " log=>…" to the clipboard and
     * shows a toast.
     */
    @Test
    public void showsTheVersionAndCopiesTheTokensAndLog() {
        // The first and last parts of the copied text come from these two entries, which is what
        // the startsWith and endsWith checks below look for.
        AppConfig.getInstance().put("deviceToken", "tok-cn");
        AppConfig.getInstance().put("log", "started");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text is the version_name string directly followed by "V"; what follows the V
        // is not checked.
        assertTrue(activity.versionTv.getText().toString().startsWith(activity.getString(R.string.version_name) + "V"));
        assertTrue(((TextView) activity.findViewById(R.id.com_notice)).getText().toString().startsWith("Copyright"));

        // Shown.tap reopens Butterknife's click gate first, so the tap is not swallowed by a
        // previous test's debounce.
        Shown.tap(activity.versionTv);
        assertTrue(Shown.toast("log copy successful"));

        // The clipboard is fetched from the application that utilcode holds, which is where the
        // screen's copy went.
        ClipboardManager clipboard = (ClipboardManager) com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The token1 value in the middle is not asserted, only the surrounding parts.
        assertTrue(copied.startsWith("token=>tok-cn token1=>"));
        assertTrue(copied.endsWith(" log=>started"));
    }

    @Test
    public void theLogoSwitchesTheLogAndDebugModeAndSharesTheLog() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The long click must come first: the assertion expects it to turn IS_OPEN_LOG on.
        activity.findViewById(R.id.about_imv).performLongClick();
        assertTrue(AppConfig.getInstance().getBoolean("IS_OPEN_LOG"));

        activity.findViewById(R.id.about_imv).performClick();

        assertTrue(DebugMode.isEnabled());
        // The share is read from the application's queue and must be a chooser whose EXTRA_INTENT
        // holds the actual send intent.
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("token=>"));
    }

    @Test
    public void thePrivacyLineOpensThePrivacyPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The user-agreement view is expected hidden from the start; only the announce line leads
        // on.
        assertFalse(activity.user_agree.isShown());
        Shown.tap(activity.announceTv);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyProtocolActivity.class.getName(), next.getComponent().getClassName());
    }
}
