package association;

import com.ww.tracknew.utils.associationevent.bean.EventTypeBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps what is typed in a trigger row's instruction field as the row's format.
 */
public final class FormatChangeCallback implements Function1<String, Unit> {

    private final EventTypeBean bean;

    public FormatChangeCallback(EventTypeBean bean) {
        this.bean = bean;
    }

    @Override
    public Unit invoke(String text) {
        if (bean != null) {
            bean.setFormat(text);
        }
        return Unit.INSTANCE;
    }
}
