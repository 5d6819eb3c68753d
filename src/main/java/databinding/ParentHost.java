package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ww.track.R;

/**
 * Binding of the device-list page that hosts a list fragment (layout
 * fragment_vehilce_list_child_parent): the list itself and the two containers a page inflates its
 * bottom bar into. The mapper creates the concrete FragmentVehilceListChildParentBinding.
 */
public abstract class ParentHost extends ViewDataBinding {

    @NonNull
    public final FrameLayout bottomContainer;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final RecyclerView recyclerView;

    protected ParentHost(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout bottomContainer, FrameLayout container, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomContainer = bottomContainer;
        this.container = container;
        this.recyclerView = recyclerView;
    }

    /**
     * attachToRoot follows LayoutInflater rules: with false, root only supplies layout params.
     */
    @NonNull
    public static ParentHost inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_vehilce_list_child_parent, root, attachToRoot);
    }
}
