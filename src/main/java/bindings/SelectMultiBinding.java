package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the multi-select bottom bar (layout fragment_vehilce_list_child_select_bottom): the
 * count of selected entries and the button that returns them. The mapper creates the concrete
 * databinding.FragmentVehilceListChildSelectBottomBinding.
 */
public abstract class SelectMultiBinding extends ViewDataBinding {

    @NonNull
    public final TextView countText;
    @NonNull
    public final Button submitButton;

    protected SelectMultiBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView countText, Button submitButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countText = countText;
        this.submitButton = submitButton;
    }
}
