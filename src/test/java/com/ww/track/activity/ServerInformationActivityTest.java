/*
 * Opens the server information screen with a device model extra, as the import screen passes it,
 * and waits for the getServerInfo reply to fill in the model, address and port. The copy button
 * then puts a set-up command built from the address and port on the clipboard. CardScreens.settle
 * runs after the test.
 */
package com.ww.track.activity;

import android.content.Intent;

import com.ww.track.R;
import com.ww.track.StandIn;
import com.ww.tracknew.wkactivity.ServerInformationActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The server information of a device model, opened with the model the import screen
 * passes, and copying its set-up command.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerInformationActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void settle() {
        CardScreens.settle();
    }

    @Test
    public void showsWhatTheModelIsSetUpWith() {
        CardScreens.login("demo", "demo1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerInformationActivity.class)
                .putExtra("deviceModel", "GT06");
        ServerInformationActivity screen = Robolectric.buildActivity(ServerInformationActivity.class, intent).setup().get();

        // Waiting on the port text waits for the getServerInfo reply to be shown.
        StandIn.await(() -> "7700".equals(screen.portView.getText().toString()));
        assertEquals("GT06", screen.modelView.getText().toString());
        assertEquals("gps.platform.example", screen.addressView.getText().toString());
        // The model from the intent is sent as the request's deviceModel parameter.
        assertEquals("GT06", standIn.server.requests("getServerInfo").get(0).param("deviceModel"));

        CardScreens.tap(screen.findViewById(R.id.server_info_copy));
        // The command joins the shown address and port into one line, which is read back through
        // the blankj ClipboardUtils.
        assertEquals("SERVER,1,gps.platform.example,7700,0#",
                com.blankj.utilcode.util.ClipboardUtils.getText().toString());
    }
}
