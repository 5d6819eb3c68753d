/*
 * Logs in, opens the service provider screen with a plain intent, and waits until the provider's
 * name, phone and e-mail from the server are shown.
 */
package com.ww.track.activity;

import android.content.Intent;

import com.ww.track.StandIn;
import com.ww.tracknew.wkactivity.ServiceProviderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The service provider of the account, as the Mine tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void showsTheProviderOfTheAccount() {
        CardScreens.login("demo", "demo1234");
        ServiceProviderActivity screen = Robolectric.buildActivity(ServiceProviderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceProviderActivity.class)).setup().get();

        // The name is the only wait condition; once it appears, the phone and e-mail are checked
        // without a further wait.
        StandIn.await(() -> "Demo Service Provider".equals(screen.nameView.getText().toString()));
        assertEquals("+1 555 0100", screen.telView.getText().toString());
        assertEquals("support@provider.example", screen.emailView.getText().toString());
    }
}
