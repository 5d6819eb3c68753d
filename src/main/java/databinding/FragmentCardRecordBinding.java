/*
 * Gives typed access to the nine views of the fragment_card_record layout. inflate inflates the
 * layout detached, attaches it to the parent only when attachToParent is true, and passes the root
 * to bind; a caller holding an already inflated tree calls bind directly. bind looks up the nine
 * views one after another in a fixed order, from toolbar_tag to device_container, and gives up at
 * the first that is absent by throwing with that view's resource name. When all are present, the
 * private constructor stores them, and the binding then only hands those references out.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.ww.track.widget.MineEditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ww.track.R;

/**
 * View binding for layout fragment_card_record, the recharge card record: title bar, device
 * search, the totals and the refreshable journal, with the device search results as a panel over
 * the journal.
 */
public final class FragmentCardRecordBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    /**
     * Required like every other field: bind throws if no toolbar_tag view sits under the root.
     */
    @NonNull
    public final LinearLayout toolbarTag;
    /** Root of the included title bar (a Toolbar). */
    @NonNull
    public final View toolbar;
    @NonNull
    public final MineEditText searchInput;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * The journal list; deviceContainer below is a second, separate RecyclerView for the device
     * results.
     */
    @NonNull
    public final RecyclerView journalRecycler;
    /**
     * emptyLayout and emptyView are both required, so a layout providing only one of them fails in
     * bind.
     */
    @NonNull
    public final FrameLayout emptyLayout;
    @NonNull
    public final View emptyView;
    @NonNull
    public final RecyclerView deviceContainer;

    /**
     * Called only from bind once all nine lookups are non-null, which backs the NonNull marks on
     * the fields.
     */
    private FragmentCardRecordBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout toolbarTag, @NonNull View toolbar, @NonNull MineEditText searchInput, @NonNull TextView summaryText, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView journalRecycler, @NonNull FrameLayout emptyLayout, @NonNull View emptyView, @NonNull RecyclerView deviceContainer) {
        this.rootView = rootView;
        this.toolbarTag = toolbarTag;
        this.toolbar = toolbar;
        this.searchInput = searchInput;
        this.summaryText = summaryText;
        this.refreshLayout = refreshLayout;
        this.journalRecycler = journalRecycler;
        this.emptyLayout = emptyLayout;
        this.emptyView = emptyView;
        this.deviceContainer = deviceContainer;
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
    public static FragmentCardRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the layout root itself, which bind casts to
        // LinearLayout; with true the inflater would return parent instead.
        View root = inflater.inflate(R.layout.fragment_card_record, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view tree inflated from fragment_card_record; throws when one of its views is missing.
     */
    @NonNull
    public static FragmentCardRecordBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved so the error after the block names the missing view.
        int id;
        // A break anywhere in this block skips the return and falls through to the throw.
        missingId: {
            id = R.id.toolbar_tag;
            LinearLayout toolbarTag = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTag == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The search field is looked up as MineEditText; a view with this id of another type
            // throws ClassCastException when assigned.
            id = R.id.search_input;
            MineEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
            id = R.id.summary_text;
            TextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }
            // Lookups run in order, so if refresh_layout and device_container are both absent,
            // only refresh_layout is reported.
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.journal_recycler;
            RecyclerView journalRecycler = ViewBindings.findChildViewById(rootView, id);
            if (journalRecycler == null) {
                break missingId;
            }
            id = R.id.empty_layout;
            FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }
            id = R.id.empty_view;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.device_container;
            RecyclerView deviceContainer = ViewBindings.findChildViewById(rootView, id);
            if (deviceContainer == null) {
                break missingId;
            }
            // Reached only when all nine views were found; the root must itself be a LinearLayout
            // for this cast to succeed.
            return new FragmentCardRecordBinding((LinearLayout) rootView, toolbarTag, toolbar, searchInput, summaryText, refreshLayout, journalRecycler, emptyLayout, emptyView, deviceContainer);
        }
        // The package:type/entry resource name, so a missing list is reported with a name ending
        // in id/journal_recycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
