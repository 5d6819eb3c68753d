package app.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the time picked in DateRangePicker's date picker (epoch ms) on to the picker's own callback.
 */
public final class DateSelectedCallback implements Function1<Long, Unit> {

    private final Function1<? super Long, Unit> callback;

    public DateSelectedCallback(Function1<? super Long, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public Unit invoke(Long time) {
        if (callback != null && time != null) {
            callback.invoke(time);
        }
        return Unit.INSTANCE;
    }
}
