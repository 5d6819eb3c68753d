package tools;

import android.content.Context;
import android.content.Intent;

import com.ww.track.R;

import common.AppConfig;
import common.AppVersionUtils;

/**
 * Sends the app's log out through the system's share sheet (mail, chat, ...): the version, both
 * push tokens and the stored log. init keeps the application context for every helper, so one
 * helper may be set up and another started (the About screen does so).
 */
public final class ShareHelper {

    private static Context appContext;

    public ShareHelper init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return this;
    }

    /** Opens the share sheet with the log; does nothing before init. */
    public void start() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_log_subject));
        send.putExtra(Intent.EXTRA_TEXT, buildLog(context));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_log_subject));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** The text shared: version, push tokens and the stored log. */
    public static String buildLog(Context context) {
        AppConfig config = AppConfig.getInstance();
        return "version=>" + AppVersionUtils.getVersionName(context)
                + " token=>" + config.getString("deviceToken")
                + " token1=>" + config.getString("deviceToken_fcm")
                + " time=>" + System.currentTimeMillis()
                + " log=>" + config.getString("log");
    }
}
