package association;

import com.ww.track.R;
import com.ww.tracknew.utils.associationevent.bean.AssociationCommonKeyValueBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The scopes a linked-event trigger can have: where its alarm must happen. Each scope has a kind
 * (its key): "1" fences (inside / outside), "4" routes (on / off), and "0" the scope of an
 * instruction trigger, which has no place.
 */
public final class AssociationScopes {

    public static final AssociationScopes INSTANCE = new AssociationScopes();

    public static final String KIND_INSTRUCTION = "0";
    public static final String KIND_FENCE = "1";
    public static final String KIND_ROUTE = "4";

    private final List<AssociationCommonKeyValueBean> scopes = Collections.unmodifiableList(Arrays.asList(
            new AssociationCommonKeyValueBean("0", R.string.association_scope_instruction),
            new AssociationCommonKeyValueBean("1", R.string.association_scope_in_fence),
            new AssociationCommonKeyValueBean("2", R.string.association_scope_out_fence),
            new AssociationCommonKeyValueBean("4", R.string.association_scope_on_route),
            new AssociationCommonKeyValueBean("5", R.string.association_scope_off_route)));

    private AssociationScopes() {
    }

    /** Every scope, the instruction one first. */
    public List<AssociationCommonKeyValueBean> all() {
        return scopes;
    }

    /** The scope with this id, or null. */
    public AssociationCommonKeyValueBean scopeOf(String id) {
        for (AssociationCommonKeyValueBean scope : scopes) {
            if (scope.getId() != null && scope.getId().equals(id)) {
                return scope;
            }
        }
        return null;
    }

    /** The kind of the scope with this id ("0", "1" fences, "4" routes), or null for none. */
    public String scopeKey(String id) {
        if (id == null) {
            return null;
        }
        switch (id) {
            case "0":
                return KIND_INSTRUCTION;
            case "1":
            case "2":
                return KIND_FENCE;
            case "4":
            case "5":
                return KIND_ROUTE;
            default:
                return null;
        }
    }
}
