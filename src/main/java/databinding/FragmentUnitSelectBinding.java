package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ww.track.R;

/**
 * View binding for layout fragment_unit_select, the unit setting page: its title bar and the list
 * of units.
 */
public final class FragmentUnitSelectBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    /** Root of the included title bar (a Toolbar). */
    @NonNull
    public final View toolbar;
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentUnitSelectBinding(@NonNull LinearLayout rootView, @NonNull View toolbar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * attachToParent follows LayoutInflater rules: with false, parent only supplies layout params.
     */
    @NonNull
    public static FragmentUnitSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_unit_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view tree inflated from fragment_unit_select; throws when one of its views is missing.
     */
    @NonNull
    public static FragmentUnitSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            return new FragmentUnitSelectBinding((LinearLayout) rootView, toolbar, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
