/*
 * Logs a session in on the StandIn server through OkHttp, using the app's SessionManager.instance
 * as the cookie jar so the session cookie ends up where the app reads it. The password is sent as
 * its MD5 form, and both a successful reply and a stored session are asserted.
 */
package com.ww.tracknew.wkactivity;

import com.ww.standin.server.StandInServer;
import com.ww.track.utils.MD5;
import com.ww.tracknew.utils.SessionManager;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;

/** Test-side: logs the app's session in on the stand-in server, as a login from the login screen leaves it. */
final class StandInSession {

    private StandInSession() {
    }

    static void login(StandInServer server, String user, String password) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(SessionManager.instance).build();
        FormBody body = new FormBody.Builder()
                .add("username", user)
                .add("password", MD5.getMD5(password))
                .build();
        // try-with-resources closes the response.
        try (Response response = client.newCall(new Request.Builder().url(server.url() + "login").post(body).build()).execute()) {
            assertTrue(response.isSuccessful());
        }
        assertTrue(SessionManager.instance.hasSession());
    }
}
