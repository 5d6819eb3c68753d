package dispatch;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands a screen's activity results on to the sign-in services that started them.
 */
public final class ResultDispatcher {

    private final Activity activity;

    private ResultDispatcher(Activity activity) {
        this.activity = activity;
    }

    public static ResultDispatcher getInstance(Activity activity) {
        return new ResultDispatcher(activity);
    }

    public void dispatch(int requestCode, int resultCode, Intent data) {
    }
}
