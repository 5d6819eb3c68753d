package com.ww.appcore.net.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import util.Logger;

/**
 * Observer of a server call: the reply goes to onSuccess; a failed call (no connection, an HTTP
 * error, an unreadable reply, an expired login) goes to onFailure with a message that can be shown,
 * after the app's error handler has seen it.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(ApiException.handle(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public void onFailure(String errorMsg) {
        Logger.log("request failed: " + errorMsg);
    }
}
