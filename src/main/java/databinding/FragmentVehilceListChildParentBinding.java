/*
 * Data binding for the fragment_vehilce_list_child_parent layout, which has no variables. The
 * constructor maps the tagged views into slots, passes three of them up to ParentHost, and
 * requests one rebind. The dirty flag only tracks whether that single, empty binding pass has run.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.R;

/**
 * Binding for layout fragment_vehilce_list_child_parent: the device list and, below it, the
 * containers for a page's bottom bar. The layout declares no variables.
 */
public class FragmentVehilceListChildParentBinding extends ParentHost {

    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.bottom_container, 3);
    }

    /**
     * Starts with all bits set, so hasPendingBindings is true even before the constructor runs
     * invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentVehilceListChildParentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Four slots: the root in 0 plus the three ids listed above.
        this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
    }

    private FragmentVehilceListChildParentBinding(DataBindingComponent component, View root, Object[] bindings) {
        // ParentHost takes bottomContainer, container, recyclerView in that order, which is slots
        // 3, 2 and 1; 0 local fields because nothing is observed.
        super(component, root, 0, (FrameLayout) bindings[3], (FrameLayout) bindings[2], (RecyclerView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough: there is one binding pass and nothing to track per variable.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all the pass does; afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
