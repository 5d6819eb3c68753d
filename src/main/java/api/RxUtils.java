package api;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ww.appcore.net.utils.LoadingDialogs;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The transformers server calls are composed with. Each runs the call on the io threads and delivers
 * its reply on the main thread; the lifecycle ones also drop the call when the screen is destroyed,
 * the loading ones show a spinner over the screen while the call runs.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /** io → main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers(Context context) {
        return RxUtils::onThreads;
    }

    /** io → main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers(Fragment fragment) {
        return RxUtils::onThreads;
    }

    /** io → main thread. */
    public static <T> ObservableTransformer<T, T> applyScheduler(Context context) {
        return RxUtils::onThreads;
    }

    /** io → main thread. */
    public static <T> ObservableTransformer<T, T> applyThreads(Context context) {
        return RxUtils::onThreads;
    }

    /** io → main thread, dropped when the screen is destroyed. */
    public static <T> ObservableTransformer<T, T> applyTransformer(LifecycleOwner owner) {
        return bindLifecycle(owner);
    }

    /** io → main thread, dropped when the screen (activity or fragment) is destroyed. */
    public static <T> ObservableTransformer<T, T> bindLifecycle(LifecycleOwner owner) {
        return upstream -> onThreads(upstream).takeUntil(destroyed(owner));
    }

    /** io → main thread, dropped when the screen (activity or fragment) is destroyed. */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(LifecycleOwner owner) {
        return bindLifecycle(owner);
    }

    /** io → main thread with a spinner over the screen of context while the call runs. */
    public static <T> ObservableTransformer<T, T> withLoading(Context context) {
        return upstream -> onThreads(upstream)
                .doOnSubscribe(d -> LoadingDialogs.show(context))
                .doFinally(() -> LoadingDialogs.hide(context));
    }

    /** io → main thread with a spinner over the screen of context while the call runs. */
    public static <T> ObservableTransformer<T, T> loadingTransformer(Context context) {
        return withLoading(context);
    }

    /** io → main thread with a spinner over the screen of context while the call runs. */
    public static <T> ObservableTransformer<T, T> bindLoading(Context context) {
        return withLoading(context);
    }

    private static <T> Observable<T> onThreads(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Emits once when the owner is destroyed (at once if it already is). */
    private static Observable<Lifecycle.Event> destroyed(LifecycleOwner owner) {
        return Observable.<Lifecycle.Event>create(emitter -> {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onNext(Lifecycle.Event.ON_DESTROY);
                return;
            }
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
    }
}
