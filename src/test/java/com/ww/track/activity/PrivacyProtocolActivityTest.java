/*
 * Builds PrivacyProtocolActivity with and without "url" and "title" extras and reads the toolbar
 * texts and the web view's last loaded URL from its shadow. In both cases the loaded URL carries
 * isBlack=0.
 */
package com.ww.track.activity;

import android.content.Intent;

import com.ww.track.R;
import com.ww.track.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The agreement page: the page and title a caller passes (with the light-mode flag added), or the
 * built-in privacy page under its own title. (No page is fetched under the test host.)
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyProtocolActivityTest {

    @Test
    public void showsThePassedPageUnderThePassedTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyProtocolActivity.class)
                .putExtra("url", "https://agreements.example/user.html?app=track")
                .putExtra("title", "User agreement");
        PrivacyProtocolActivity activity = Robolectric.buildActivity(PrivacyProtocolActivity.class, intent).setup().get();

        assertTrue(Screens.visibleTexts(activity.mToolbar).contains("User agreement"));
        // The passed URL already has a query ("?app=track"), so the flag is joined with "&",
        // giving "...?app=track&isBlack=0".
        assertEquals("https://agreements.example/user.html?app=track&isBlack=0", shadowOf(activity.mWv_xy).getLastLoadedUrl());
        assertTrue(activity.mWv_xy.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void withoutAPageShowsThePrivacyPolicy() {
        // No extras, so the built-in privacy page and the privacy_protocol title are used.
        PrivacyProtocolActivity activity = Robolectric.buildActivity(PrivacyProtocolActivity.class).setup().get();

        assertTrue(Screens.visibleTexts(activity.mToolbar).contains(activity.getString(R.string.privacy_protocol)));
        String url = shadowOf(activity.mWv_xy).getLastLoadedUrl();
        // The built-in address is not pinned; only the added flag is asserted.
        assertTrue(url, url.contains("isBlack=0"));
    }
}
