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

    private final Context context;
    private final boolean showLoading;
    private boolean loading;

    public ApiObserver(Context context) {
        this(context, Boolean.TRUE);
    }

    public ApiObserver(Context context, Boolean showLoading) {
        this.context = context;
        this.showLoading = Boolean.TRUE.equals(showLoading);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading && context != null) {
            loading = true;
            LoadingDialogs.show(context);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        onError(ApiException.handle(e));
    }

    @Override
    public void onComplete() {
        hideLoading();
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

    private void hideLoading() {
        if (loading) {
            loading = false;
            LoadingDialogs.hide(context);
        }
    }
}
