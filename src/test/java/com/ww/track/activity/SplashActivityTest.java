/*
 * Checks where the splash screen sends the user. Each test builds SplashActivity and waits up to
 * 5000 ms for the next screen it starts. The test then compares that screen's class, with the
 * stored isLogin value deciding between the login and main screens.
 */
package com.ww.track.activity;

import android.content.Intent;

import com.ww.track.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Returns the class name of the screen the splash started, or fails with a message when none
     * starts within the wait, instead of throwing on getComponent.
     */
    private String routeFromSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Screens.awaitNextStarted(5000);
        assertNotNull("splash started no screen", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void routesToLoginWhenNobodyIsLoggedIn() throws Exception {
        assertEquals(LoginActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void routesToMainWhenLoggedIn() throws Exception {
        AppConfig.getInstance().put("isLogin", 1);
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }
}
