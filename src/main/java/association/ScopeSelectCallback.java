package association;

import com.ww.tracknew.utils.associationevent.bean.AssociationCommonKeyValueBean;
import com.ww.tracknew.utils.associationevent.bean.EventTypeBean;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import selection.Selectable;

/**
 * A scope picked in a trigger row's scope dialog: the row takes it and is redrawn. Going from
 * fences to routes (or back) drops the fences or routes chosen before, which no longer fit.
 */
public final class ScopeSelectCallback implements Function2<Selectable<AssociationCommonKeyValueBean>, Boolean, Unit> {

    private final Ref.ObjectRef<EventTypeBean> beanRef;
    private final AssociationEventPanel panel;

    public ScopeSelectCallback(Ref.ObjectRef<EventTypeBean> beanRef, AssociationEventPanel panel) {
        this.beanRef = beanRef;
        this.panel = panel;
    }

    @Override
    public Unit invoke(Selectable<AssociationCommonKeyValueBean> item, Boolean fromList) {
        EventTypeBean bean = beanRef.element;
        if (item == null || bean == null) {
            return Unit.INSTANCE;
        }
        AssociationCommonKeyValueBean scope = item.getValue();
        AssociationCommonKeyValueBean old = bean.getScopeBean();
        AssociationScopes scopes = AssociationScopes.INSTANCE;
        if (!Objects.equals(scopes.scopeKey(old != null ? old.getId() : null), scopes.scopeKey(scope != null ? scope.getId() : null))) {
            bean.getFenceRouteList().clear();
        }
        bean.setScopeBean(scope);
        panel.addItem(bean);
        return Unit.INSTANCE;
    }
}
