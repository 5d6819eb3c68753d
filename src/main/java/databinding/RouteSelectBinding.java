/*
 * Gives typed access to the four views of the main_fragment_association_fence_route_select_layout
 * layout. inflate creates the tree without attaching it, adds it to the parent when attachToParent
 * is true, and hands the root to bind; bind also works alone on a tree inflated elsewhere. bind
 * looks up the toolbar, search field, refresh layout and list in that order, throws for the first
 * one missing, and otherwise returns a binding over them. Only the view references are kept.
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
 * View binding for layout main_fragment_association_fence_route_select_layout, the fence / route
 * picker of a linked event: its title bar, the search field and the refreshable list.
 */
public final class RouteSelectBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    /** Root of the included title bar (a Toolbar). */
    @NonNull
    public final View toolbar;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Private, so that instances come only from bind after every view was found.
     */
    private RouteSelectBinding(@NonNull LinearLayout rootView, @NonNull View toolbar, @NonNull EditText searchEdit, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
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
    public static RouteSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes the inflater return the layout root, which bind then casts to
        // LinearLayout; attaching happens manually afterwards.
        View root = inflater.inflate(R.layout.main_fragment_association_fence_route_select_layout, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view tree inflated from main_fragment_association_fence_route_select_layout; throws when one of its views is missing.
     */
    @NonNull
    public static RouteSelectBinding bind(@NonNull View rootView) {
        // Remembers the id being resolved so that the exception after the block can name it.
        int id;
        missingId: {
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Lookups go in order, so if the search field and the list are both absent, the
            // message names search_edit.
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
            // All four lookups succeeded; the root must be a LinearLayout or this cast throws
            // ClassCastException.
            return new RouteSelectBinding((LinearLayout) rootView, toolbar, searchEdit, refreshLayout, recyclerView);
        }
        // Resolves the id to its package:type/entry name, for example one ending in
        // id/recycler_view when the list is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
