package listener;

import java.util.List;

/**
 * The outcome of a permission request.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(int code, List<String> permissions);

    /** The user closed the request without answering. */
    default void onCancel() {
    }

    /** The permission is refused for good: the system will not ask again. */
    default void onRefused() {
    }

    /** The reminder before the request was closed without going on. */
    default void onCancelled() {
        onCancel();
    }
}
