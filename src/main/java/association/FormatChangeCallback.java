package association;

import com.ww.tracknew.utils.associationevent.bean.EventTypeBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/**
 * Keeps what is typed in a trigger row's instruction field as the row's format.
 */
public final class FormatChangeCallback implements Function1<String, Unit> {

    private final Ref.ObjectRef<EventTypeBean> beanRef;

    public FormatChangeCallback(Ref.ObjectRef<EventTypeBean> beanRef) {
        this.beanRef = beanRef;
    }

    @Override
    public Unit invoke(String text) {
        if (beanRef.element != null) {
            beanRef.element.setFormat(text);
        }
        return Unit.INSTANCE;
    }
}
