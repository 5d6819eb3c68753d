package association;

import com.ww.tracknew.utils.associationevent.bean.AssociationCommonKeyValueBean;

import java.util.ArrayList;
import java.util.List;

import selection.Selectable;
import selection.SelectionItem;

/**
 * The choices of a trigger row's scope dialog: every scope with a place (fences and routes), each
 * matched by its id and shown by its name. A new list each time, so every row marks its own choice.
 */
public final class ScopeOptions {

    public static final ScopeOptions INSTANCE = new ScopeOptions();

    private ScopeOptions() {
    }

    public List<Selectable<AssociationCommonKeyValueBean>> getScopeList() {
        List<Selectable<AssociationCommonKeyValueBean>> list = new ArrayList<>();
        for (AssociationCommonKeyValueBean scope : AssociationScopes.INSTANCE.all()) {
            if (!AssociationScopes.KIND_INSTRUCTION.equals(AssociationScopes.INSTANCE.scopeKey(scope.getId()))) {
                list.add(new SelectionItem<>(scope, scope.getId(), scope.name()));
            }
        }
        return list;
    }
}
