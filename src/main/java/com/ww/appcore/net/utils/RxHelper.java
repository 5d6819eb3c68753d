package com.ww.appcore.net.utils;

import android.content.Context;

import api.RxUtils;
import io.reactivex.ObservableTransformer;

/**
 * Transformer of the login calls: the call runs on the io threads and its reply comes back on the
 * main thread.
 */
public final class RxHelper {

    private RxHelper() {
    }

    public static <T> ObservableTransformer<T, T> observableIO2Main(Context context) {
        return RxUtils.applySchedulers(context);
    }
}
