package callback;

/**
 * Hears how a login attempt ended: the server's answer (success and its message) or a failed call.
 */
public interface LoginListener {

    void onResult(boolean success, String message);

    void onError(String reason);
}
