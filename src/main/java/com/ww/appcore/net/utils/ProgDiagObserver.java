package com.ww.appcore.net.utils;

import android.content.Context;

import io.reactivex.disposables.Disposable;

/**
 * Observer of a server call that shows a progress dialog over the screen of context until the call
 * ends (unless told not to).
 */
public abstract class ProgDiagObserver<T> extends BaseObserver<T> {

    private final Context dialogContext;
    private final boolean dialogWanted;
    private boolean dialogShown;

    public ProgDiagObserver(Context context) {
        this(context, true);
    }

    public ProgDiagObserver(Context context, boolean showDialog) {
        this.dialogContext = context;
        this.dialogWanted = showDialog;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        if (dialogWanted && dialogContext != null) {
            dialogShown = true;
            LoadingDialogs.show(dialogContext);
        }
    }

    @Override
    public void onError(Throwable e) {
        finishCallDialog();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        finishCallDialog();
    }

    // A private name that does not hide the caller's own members inside anonymous subclasses.
    private void finishCallDialog() {
        if (dialogShown) {
            dialogShown = false;
            LoadingDialogs.hide(dialogContext);
        }
    }
}
