package api;

/**
 * Observer of a server call with no screen of its own (no spinner): onSuccess gets the reply,
 * onError / onFailure / onFail a message that can be shown (see {@link ApiObserver}).
 */
public abstract class ApiCallback<T> extends ApiObserver<T> {

    public ApiCallback() {
        super(null, Boolean.FALSE);
    }
}
