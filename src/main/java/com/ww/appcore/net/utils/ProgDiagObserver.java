package com.ww.appcore.net.utils;

import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * Observer of a server call that shows a progress dialog over the screen of context until the call
 * ends (unless told not to).
 */
public abstract class ProgDiagObserver<T> extends BaseObserver<T> {

    private final Context context;
    private final boolean showDialog;
    private boolean showing;

    public ProgDiagObserver(Context context) {
        this(context, true);
    }

    public ProgDiagObserver(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        if (showDialog && context != null) {
            showing = true;
            LoadingDialogs.show(context);
        }
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (showing) {
            showing = false;
            LoadingDialogs.hide(context);
        }
    }
}
