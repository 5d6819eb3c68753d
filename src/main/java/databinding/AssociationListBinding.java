/*
 * Gives typed access to the four views of the association_list layout. A caller either uses
 * inflate, which inflates the layout detached, adds it to the parent if asked and passes the new
 * root to bind, or calls bind directly on a tree it already inflated. bind looks up each view by
 * id under the root in a fixed order, stops at the first one that is absent and throws with its
 * name, and otherwise builds the binding through the private constructor. The binding keeps only
 * these view references and no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ww.track.R;

/**
 * View binding for layout association_list, the linked-event list: its title bar, the search field
 * and the refreshable list.
 */
public final class AssociationListBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    /** Root of the included title bar (a Toolbar). */
    @NonNull
    public final View toolbarView;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Only bind calls this, and only after every lookup returned non-null, which is what backs the
     * NonNull marks on the fields.
     */
    private AssociationListBinding(@NonNull LinearLayout rootView, @NonNull View toolbarView, @NonNull EditText searchEdit, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbarView = toolbarView;
        this.searchEdit = searchEdit;
        this.refreshLayout = refreshLayout;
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
    public static AssociationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout's own root rather than parent, which bind
        // needs because it casts that root to LinearLayout; attaching is then done by hand.
        View root = inflater.inflate(R.layout.association_list, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view tree inflated from association_list; throws when one of its views is missing.
     */
    @NonNull
    public static AssociationListBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so after a break the message below names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.toolbar_view;
            View toolbarView = ViewBindings.findChildViewById(rootView, id);
            if (toolbarView == null) {
                break missingId;
            }
            id = R.id.search_edit;
            EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // All four views were found; the root itself must be a LinearLayout or this cast
            // throws ClassCastException.
            return new AssociationListBinding((LinearLayout) rootView, toolbarView, searchEdit, refreshLayout, recyclerView);
        }
        // getResourceName gives the package:type/entry form, so a missing search field is reported
        // with a name ending in id/search_edit.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
