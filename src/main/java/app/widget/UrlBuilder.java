package app.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ww.track.utils.AgreementUtils;
import com.ww.tracknew.utils.ResourceUtils;

import api.ApiConstants;

/**
 * Builds full server URLs from paths (the API host, api.ApiConstants.BASE_HOST, in front), and
 * holds the small text helpers the same screens use: string lookup and "HH:mm" parsing.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * The path on the API host: "/rest/auth/logout?x=1" gives BASE_HOST + "rest/auth/logout?x=1".
     * A path that already is a full URL is returned as it is.
     */
    public static String build(String path) {
        if (path == null) {
            path = "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = ApiConstants.BASE_HOST;
        if (host == null) {
            host = "";
        }
        boolean hostSlash = host.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (hostSlash && pathSlash) {
            return host + path.substring(1);
        }
        if (!hostSlash && !pathSlash && !host.isEmpty() && !path.isEmpty()) {
            return host + "/" + path;
        }
        return host + path;
    }

    /** A web page of the server for one device: the page with the device's imei and the language. */
    public static String build(String pagePath, String imei) {
        Uri.Builder builder = Uri.parse(build(pagePath)).buildUpon();
        builder.appendQueryParameter("imei", imei == null ? "" : imei);
        builder.appendQueryParameter("lang", AgreementUtils.getLanguage());
        return builder.build().toString();
    }

    public static String buildUrl(String pagePath, String imei) {
        return build(pagePath, imei);
    }

    /** The string in the context's language; without a context, in the app's language. */
    public static String getString(Context context, int resId) {
        return context == null ? ResourceUtils.getString(resId) : context.getString(resId);
    }

    public static String resolveString(Context context, int resId) {
        return getString(context, resId);
    }

    /**
     * Seconds since midnight of a "HH:mm" (or "HH:mm:ss") time: "07:30" gives 27000. A null,
     * empty or unreadable time gives 0.
     */
    public static int parseTimeToSeconds(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        int seconds = 0;
        int[] factors = {3600, 60, 1};
        try {
            for (int i = 0; i < parts.length && i < factors.length; i++) {
                seconds += Integer.parseInt(parts[i].trim()) * factors[i];
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }
}
