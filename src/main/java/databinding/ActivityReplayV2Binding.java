package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for layout activity_replay_v2. Its screen is not in the app yet, so the binding holds the root view
 * alone.
 */
public class ActivityReplayV2Binding extends LayoutBinding {

    public ActivityReplayV2Binding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, mapBindings(component, root, 1, null, null));
    }
}
