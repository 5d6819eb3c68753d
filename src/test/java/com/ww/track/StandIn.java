package com.ww.track;

import android.os.Looper;

import com.ww.standin.server.StandInServer;
import com.ww.tracknew.utils.SessionManager;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import api.ApiConstants;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test-side helper: the stand-in server for one test, with the app pointed at it.
 *
 * <pre>
 * &#64;Rule public final StandIn standIn = new StandIn();
 * ... standIn.server.requests("login") ...
 * StandIn.await(() -&gt; condition);   // runs the main looper until the reply has been handled
 * </pre>
 * Outside a test (the start command): {@code StandInServer server = StandIn.startAndPoint();}
 */
public final class StandIn extends ExternalResource {

    /** The running server (set while the test runs). */
    public StandInServer server;

    /** Starts a stand-in server and points the app at it (server setting, no session yet). */
    public static StandInServer startAndPoint() {
        StandInServer server = StandInServer.start();
        ApiConstants.setHost(server.url());
        SessionManager.instance.clear();
        return server;
    }

    @Override
    protected void before() {
        server = startAndPoint();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until condition holds (replies arrive from other threads), else fails. */
    public static void await(BooleanSupplier condition) {
        await(15000, condition);
    }

    public static void await(long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
