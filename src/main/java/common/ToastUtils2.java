package common;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts shown from screens and dialogs, by text or by string resource. An empty text
 * shows nothing. A raw (sound) resource is played instead, as the sample a ringtone choice gives.
 */
public final class ToastUtils2 {

    private ToastUtils2() {
    }

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        if ("raw".equals(context.getResources().getResourceTypeName(resId))) {
            MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), resId);
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
            return;
        }
        show(context, context.getString(resId));
    }
}
