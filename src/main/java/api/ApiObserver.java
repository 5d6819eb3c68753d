package api;

import android.content.Context;

import com.ww.appcore.net.utils.ApiException;
import com.ww.appcore.net.utils.LoadingDialogs;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import util.Logger;

/**
 * Observer of a server call. The reply goes to onSuccess (the caller checks the codes in it). A failed
 * call (no connection, an HTTP error, an unreadable reply, an expired login) is first offered to the
 * app's error handler, then goes with a message that can be shown to onError(String), which by
 * default passes it on to onFailure and that to onFail: a caller overrides the one it wants. The
 * flag shows a spinner over the screen of context while the call runs.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    private final Context spinnerContext;
    private final boolean spinnerWanted;
    private boolean spinnerShown;

    public ApiObserver(Context context) {
        this(context, Boolean.TRUE);
    }

    public ApiObserver(Context context, Boolean showLoading) {
        this.spinnerContext = context;
        this.spinnerWanted = Boolean.TRUE.equals(showLoading);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (spinnerWanted && spinnerContext != null) {
            spinnerShown = true;
            LoadingDialogs.show(spinnerContext);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        finishCallSpinner();
        onError(ApiException.handle(e));
    }

    @Override
    public void onComplete() {
        finishCallSpinner();
    }

    public abstract void onSuccess(T t);

    /** The call failed; the message can be shown. */
    public void onError(String errorMsg) {
        onFailure(errorMsg);
    }

    /** The call failed; the message can be shown. */
    public void onFailure(String errorMsg) {
        onFail(errorMsg);
    }

    /** The call failed; the message can be shown. */
    public void onFail(String errorMsg) {
        Logger.log("request failed: " + errorMsg);
    }

    // Private names here are chosen not to hide the caller's own members (showLoading, context, ...)
    // inside anonymous subclasses.
    private void finishCallSpinner() {
        if (spinnerShown) {
            spinnerShown = false;
            LoadingDialogs.hide(spinnerContext);
        }
    }
}
