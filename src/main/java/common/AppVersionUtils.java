package common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the system knows it.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /** The version name ("2.3.1"), or "" when the package is not found. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
