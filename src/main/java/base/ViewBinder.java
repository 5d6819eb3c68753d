package base;

import androidx.fragment.app.FragmentActivity;

/**
 * What a binding-based fragment (base.BaseFragment) works with: its layout's binding and the
 * screen it is on, under the accessor names the fragments use.
 */
public class ViewBinder<VB> {

    private final VB binding;
    private final FragmentActivity activity;

    public ViewBinder(VB binding, FragmentActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    public VB getBinding() {
        return binding;
    }

    public VB binding() {
        return binding;
    }

    public VB viewBinding() {
        return binding;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public FragmentActivity activity() {
        return activity;
    }
}
