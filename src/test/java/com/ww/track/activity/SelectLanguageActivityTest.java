/*
 * Checks the language screen from its two entry points. Built without extras, as from the Mine
 * tab, it hides the server field, stores the chosen language and country in AppConfig, and
 * restarts the app at the splash screen in a cleared task. Opened for a result from the login
 * screen, it shows the server field filled with the current base host. Saving there updates
 * ApiConstants.BASE_HOST as well as the language and returns RESULT_CHANGED.
 */
package com.ww.track.activity;

import android.content.Intent;
import android.view.View;

import com.ww.track.R;
import com.ww.track.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiConstants;
import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the language as the Mine tab opens it, and the server as the login screen does. */
@RunWith(RobolectricTestRunner.class)
public class SelectLanguageActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void aLanguageChosenFromTheMineTabStartsTheAppAgainInIt() {
        SelectLanguageActivity screen = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // Without the login screen's intent, the server field stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.server_layout).getVisibility());

        screen.languageGroup.check(R.id.rb_zh);
        screen.findViewById(R.id.btn_save).performClick();

        // Choosing rb_zh stores language and country as separate keys, zh and CN.
        assertEquals("zh", AppConfig.getInstance().getString("language"));
        assertEquals("CN", AppConfig.getInstance().getString("country"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so the app starts again from the
        // splash screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLoginScreenAlsoChoosesTheServerAndIsToldToRecreate() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.title2).performClick();
        // The login screen starts this screen for a result, so the intent is read from the
        // for-result queue.
        Intent opened = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SelectLanguageActivity.class.getName(), opened.getComponent().getClassName());
        SelectLanguageActivity screen = Robolectric.buildActivity(SelectLanguageActivity.class, opened).setup().get();
        // Makes getCallingActivity return the login screen, as a real startActivityForResult
        // would.
        shadowOf(screen).setCallingActivity(login.getComponentName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.server_layout).getVisibility());
        assertEquals(ApiConstants.BASE_HOST, screen.serverEdit.getText().toString());

        screen.languageGroup.check(R.id.rb_en);
        screen.serverEdit.setText("http://10.0.2.2:8080");
        screen.findViewById(R.id.btn_save).performClick();

        // The saved host is stored with a trailing slash appended.
        assertEquals("http://10.0.2.2:8080/", ApiConstants.BASE_HOST);
        assertEquals("en", AppConfig.getInstance().getString("language"));
        assertEquals(SelectLanguageActivity.RESULT_CHANGED, shadowOf(screen).getResultCode());
    }
}
