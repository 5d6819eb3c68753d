package association;

import com.ww.tracknew.utils.associationevent.bean.AssociationCommonKeyValueBean;
import com.ww.tracknew.utils.associationevent.bean.EventTypeBean;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import selection.Selectable;

/**
 * A scope picked in a trigger row's scope dialog: the row takes it and is redrawn. Going from
 * fences to routes (or back) drops the fences or routes chosen before, which no longer fit.
 */
public final class ScopeSelectCallback implements Function2<Selectable<AssociationCommonKeyValueBean>, Boolean, Unit> {

    private final EventTypeBean bean;
    private final AssociationEventPanel panel;

    public ScopeSelectCallback(EventTypeBean bean, AssociationEventPanel panel) {
        this.bean = bean;
        this.panel = panel;
    }

    @Override
    public Unit invoke(Selectable<AssociationCommonKeyValueBean> item, Boolean fromList) {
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
