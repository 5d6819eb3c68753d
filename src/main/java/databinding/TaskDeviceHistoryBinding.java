/*
 * Gives typed access to the views of one inflated screen layout. inflate always inflates without
 * attaching, adds the root to the parent itself when asked, and then hands the root to bind. bind
 * looks up the six required views by id one after another and stops at the first one that is
 * missing. When a view is missing it throws; when all six are found it builds the instance whose
 * fields hold them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ww.track.R;

/**
 * View binding for layout main_view_task_command_device_history, the per-device results of a task
 * command: title bar, the command, the status tabs and the refreshable list inside the content
 * area.
 */
public final class TaskDeviceHistoryBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts whatever root it is given to LinearLayout, so a root of any
     * other type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;
    /** Root of the included title bar (a Toolbar). */
    @NonNull
    public final View toolbar;
    @NonNull
    public final TextView commandText;
    @NonNull
    public final RadioGroup statusGroup;
    /**
     * Like every field here, it is found by id among the root's descendants; bind does not check
     * how the views are nested.
     */
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;

    private TaskDeviceHistoryBinding(@NonNull LinearLayout rootView, @NonNull View toolbar, @NonNull TextView commandText, @NonNull RadioGroup statusGroup, @NonNull FrameLayout contentLayout, @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.commandText = commandText;
        this.statusGroup = statusGroup;
        this.contentLayout = contentLayout;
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
    public static TaskDeviceHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here makes inflate return the layout's own root rather than the parent,
        // which is the view bind needs.
        View root = inflater.inflate(R.layout.main_view_task_command_device_history, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view tree inflated from main_view_task_command_device_history; throws when one of its views is missing.
     */
    @NonNull
    public static TaskDeviceHistoryBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so that after a break the code below knows which
        // view was missing.
        int id;
        // Any break leaves this block, skips the return and falls through to the throw. The return
        // is reached only when all six lookups succeed.
        missingId: {
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.command_text;
            TextView commandText = ViewBindings.findChildViewById(rootView, id);
            if (commandText == null) {
                break missingId;
            }
            id = R.id.status_group;
            RadioGroup statusGroup = ViewBindings.findChildViewById(rootView, id);
            if (statusGroup == null) {
                break missingId;
            }
            id = R.id.content_layout;
            FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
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
            // The root is cast here, after the child lookups, so a wrong root type surfaces only
            // once all ids were found.
            return new TaskDeviceHistoryBinding((LinearLayout) rootView, toolbar, commandText, statusGroup, contentLayout, refreshLayout, recyclerView);
        }
        // Turns the numeric id into its full resource name (package:id/name), so the message names
        // the view, e.g. ending in id/command_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
