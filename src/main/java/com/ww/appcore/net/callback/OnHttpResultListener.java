package com.ww.appcore.net.callback;

/**
 * Receives the result of a server call made by a model class.
 */
public interface OnHttpResultListener<T> {

    void onResult(T result);
}
