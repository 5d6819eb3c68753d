/*
 * Data binding for the fragment_vehilce_list_child_select_bottom layout, which has no variables.
 * The constructor maps the count text and submit button into slots, passes them to
 * SelectMultiBinding, tags the root and requests one rebind. The dirty flag only records whether
 * that empty pass has run.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ww.track.R;

import bindings.SelectMultiBinding;

/**
 * Binding for layout fragment_vehilce_list_child_select_bottom, the bottom bar of the multi-select
 * device list: the selected count and the submit button. The layout declares no variables.
 */
public class FragmentVehilceListChildSelectBottomBinding extends SelectMultiBinding {

    /**
     * View id to slot in the mapBindings array; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.count_text, 1);
        sViewsWithIds.put(R.id.submit_button, 2);
    }

    /**
     * All bits set, so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentVehilceListChildSelectBottomBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Three slots: the root plus count_text and submit_button.
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private FragmentVehilceListChildSelectBottomBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 1 must be a TextView and slot 2 a Button, or these casts throw ClassCastException.
        super(component, root, 0, (TextView) bindings[1], (Button) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit marks the single, empty binding pass as pending.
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
        // No variables are declared, so no id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass pushes nothing; it only clears the flag so hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
}
