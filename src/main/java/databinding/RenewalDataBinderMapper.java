package databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ww.track.R;

/**
 * Binding lookup for renewal_fragment, the batch bar the renewal device lists inflate through
 * DataBindingUtil; the app's mapper (com.ww.track.DataBinderMapperImpl) does not list it. Same
 * rules: an unknown layout gives null, a known one needs its root tagged "layout/renewal_fragment_0".
 */
public class RenewalDataBinderMapper extends DataBinderMapper {

    private static final String TAG_RENEWAL_FRAGMENT = "layout/renewal_fragment_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.renewal_fragment) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (TAG_RENEWAL_FRAGMENT.equals(tag)) {
            return new RenewalFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for renewal_fragment is invalid. Received: " + tag);
    }

    /** The layout has a single root, so there is never a binding for several views. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG_RENEWAL_FRAGMENT.equals(tag) ? R.layout.renewal_fragment : 0;
    }

    /** The layout declares no variables, so the only id is 0, every property. */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
