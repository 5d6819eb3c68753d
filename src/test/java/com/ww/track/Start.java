package com.ww.track;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ww.standin.server.StandInServer;
import com.ww.track.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * The program's start (README): launches SplashActivity as the launcher does, lets the program
 * route by its own code, and prints each screen it reaches, with a PNG under target/screens/. The
 * stand-in server runs on 127.0.0.1 and the app's server setting points at it.
 * Run with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.startAndPoint();
        System.out.println("== stand-in server: " + server.url() + " (areas " + server.areas() + ")");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment_app(), SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        int step = 1;
        while (activity != null) {
            show(activity, step++);
            Intent next = Screens.awaitNextStarted(4000);
            if (next == null) {
                break;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    private static String RuntimeEnvironment_app() {
        return org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
    }

    private static void show(Activity activity, int step) throws Exception {
        String name = step + "-" + activity.getClass().getSimpleName();
        File png = Screens.savePng(activity, name);
        System.out.println("== screen " + step + ": " + activity.getClass().getName());
        System.out.println("   texts: " + Screens.visibleTexts(activity.getWindow().getDecorView()));
        Dialog dialog = Screens.showingDialog();
        if (dialog != null && dialog.getWindow() != null) {
            System.out.println("   dialog: " + Screens.visibleTexts(dialog.getWindow().getDecorView()));
        }
        System.out.println("   picture: " + png.getPath());
    }
}
