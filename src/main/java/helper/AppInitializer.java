package helper;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Makes sure the app-wide helpers are set up before the login screen uses them.
 */
public final class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Utils.init((Application) context.getApplicationContext());
    }
}
