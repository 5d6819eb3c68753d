package permission;

import com.blankj.utilcode.util.Utils;
import com.ww.track.R;
import com.ww.track.aop.permission.bean.PermissionRemindBean;

/**
 * The reminders shown before the app asks for a permission.
 */
public final class PermissionRequestOptions {

    private PermissionRequestOptions() {
    }

    private static PermissionRemindBean remind(int title, int content) {
        return new PermissionRemindBean(Utils.getApp().getString(title), Utils.getApp().getString(content));
    }

    /** Notifications, asked for on the login screen. */
    public static PermissionRemindBean defaultRemindBean() {
        return remind(R.string.permission_notice_title, R.string.permission_notice_content);
    }

    /** The microphone, asked for before recording (e.g. talking over a device's video). */
    public static PermissionRemindBean recordRemind() {
        return remind(R.string.permission_record_title, R.string.permission_record_content);
    }

    /** The camera, asked for before a video action that needs it. */
    public static PermissionRemindBean cameraRemind() {
        return remind(R.string.permission_camera_title, R.string.permission_camera_content);
    }

    /** The camera, asked for before scanning a device's code. */
    public static PermissionRemindBean create() {
        return remind(R.string.permission_camera_title, R.string.permission_camera_content);
    }
}

