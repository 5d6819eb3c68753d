package com.ww.tracknew.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ww.track.App;
import com.ww.track.utils.LanguageUtils;

/**
 * Strings and colours of the app's resources for code that has no Context at hand, in the
 * language chosen on the language screen (else the system's). ColorResolver is the same lookup
 * under the other names the screens use.
 */
public class ResourceUtils {

    /** The same lookup, for callers that reach it as ResourceUtils.Companion. */
    public static final ResourceUtils Companion = new ResourceUtils();

    protected ResourceUtils() {
    }

    /** The application context set to the app's language. */
    public static Context context() {
        Context app = App.getInstance();
        return LanguageUtils.wrapContext(app, LanguageUtils.getLanguage(), LanguageUtils.getCountry());
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(App.getInstance(), resId);
    }
}
