package prompt;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.ww.track.R;

import common.AppConfig;

/**
 * The Mine tab's GPS-bot prompt: a banner asking the user to turn the GPS bot ("gps_bot") on.
 * The server switches the prompt on for an account (KEY_ENABLED); it is handled once the user has
 * turned the GPS bot on, from the banner (open) or with the row's switch.
 */
public final class PromptHelper {

    /** Boolean: the server offers the GPS bot to this account; off when never stored. */
    public static final String KEY_ENABLED = "gps_bot_prompt_enabled";
    /** Times the banner was shown since the prompt was last handled. */
    public static final String KEY_SHOWN = "gps_bot_prompt_shown";
    /** The GPS bot setting: -1 on, anything else off (the Mine row's switch). */
    public static final String KEY_GPS_BOT = "gps_bot";

    private PromptHelper() {
    }

    public static boolean isEnabled() {
        return AppConfig.getInstance().getBoolean(KEY_ENABLED);
    }

    /** True once the GPS bot is on. */
    public static boolean isHandled() {
        return AppConfig.getInstance().getInt(KEY_GPS_BOT) == -1;
    }

    /** The banner was shown (again). */
    public static void onShown() {
        AppConfig config = AppConfig.getInstance();
        config.putInt(KEY_SHOWN, Math.max(0, config.getInt(KEY_SHOWN, 0)) + 1);
    }

    /** The prompt is handled: its show count starts over. */
    public static void onHandled(Activity activity) {
        AppConfig.getInstance().remove(KEY_SHOWN);
    }

    /** The banner was tapped: turns the GPS bot on. */
    public static void open(Activity activity) {
        AppConfig.getInstance().putInt(KEY_GPS_BOT, -1);
        onHandled(activity);
        if (activity != null) {
            ToastUtils.showShort(activity.getString(R.string.mine_gps_bot_on));
        }
    }
}
