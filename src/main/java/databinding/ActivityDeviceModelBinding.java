package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.R;

/**
 * Binding for layout activity_device_model, the device model picker: its title bar, the search
 * field and the list of models.
 */
public class ActivityDeviceModelBinding extends LayoutBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.search_input, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    /** Root of the included title bar (a Toolbar). */
    @NonNull
    public final View toolbar;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final RecyclerView recyclerView;

    public ActivityDeviceModelBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
    }

    private ActivityDeviceModelBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, bindings);
        this.toolbar = (View) bindings[1];
        this.searchInput = (EditText) bindings[2];
        this.recyclerView = (RecyclerView) bindings[3];
    }
}
