package wb;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ww.appcore.bean.AlarmSoundBean;
import com.ww.track.App;

import java.util.HashMap;
import java.util.Map;

import common.AppConfig;

/**
 * Applies the account's alarm sounds to this device. A notification channel's sound cannot change
 * once made, so each sound (ringtone_1..4, raw resources) gets its own channel "alarm_<sound>";
 * the channel of the default sound and of each alarm type are kept in AppConfig
 * ("alarm_channel_default", "alarm_channel_<alarmTypeId>") for the push notifications to use.
 */
public final class AlarmSoundHelper {

    static final String KEY_DEFAULT = "alarm_channel_default";
    static final String KEY_TYPE_PREFIX = "alarm_channel_";

    private AlarmSoundHelper() {
    }

    public static void updateAlarmSound(AlarmSoundBean bean) {
        if (bean == null) {
            return;
        }
        Context context = App.getInstance();
        AppConfig config = AppConfig.getInstance();
        String defaultChannel = channelFor(context, bean.getAlarmSound());
        if (defaultChannel != null) {
            config.put(KEY_DEFAULT, defaultChannel);
        }
        Map<String, String> sounds = bean.getAlarmSoundMap() != null ? bean.getAlarmSoundMap() : new HashMap<>();
        for (Map.Entry<String, String> entry : sounds.entrySet()) {
            String channel = channelFor(context, entry.getValue());
            if (channel != null) {
                config.put(KEY_TYPE_PREFIX + entry.getKey(), channel);
            } else {
                config.remove(KEY_TYPE_PREFIX + entry.getKey());
            }
        }
    }

    /** The channel that plays sound (made when missing), or null for an unknown sound. */
    private static String channelFor(Context context, String sound) {
        if (TextUtils.isEmpty(sound)) {
            return null;
        }
        int resId = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        String channelId = "alarm_" + sound;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = new NotificationChannel(channelId, sound, NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + resId),
                        new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                manager.createNotificationChannel(channel);
            }
        }
        return channelId;
    }
}
