package network;

import android.content.Context;

import api.RxUtils;
import io.reactivex.ObservableTransformer;

/**
 * Thread switch of the device-icon screen's calls: io threads, reply on the main thread.
 */
public final class RxTransformer {

    private RxTransformer() {
    }

    public static <T> ObservableTransformer<T, T> applyScheduler(Context context) {
        return RxUtils.applyScheduler(context);
    }
}
