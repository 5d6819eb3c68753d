package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout activity_server_information. Its screen is not in the app yet, so the binding holds the root view
 * alone.
 */
public class ActivityServerInformationBinding extends LayoutBinding {

    public ActivityServerInformationBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, mapBindings(component, root, 1, null, null));
    }
}
