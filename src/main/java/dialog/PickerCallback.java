package dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the time picked in FilterDialog's date picker (epoch ms) on to the dialog's start or end
 * callback.
 */
public final class PickerCallback implements Function1<Long, Unit> {

    private final Function1<? super Long, Unit> callback;

    public PickerCallback(Function1<? super Long, Unit> callback) {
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
