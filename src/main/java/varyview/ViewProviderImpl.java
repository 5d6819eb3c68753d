package varyview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewProvider over one original view: show puts the given view into the original's parent, at
 * its index and with its layout params; reset puts the original back. Without a parent nothing is
 * swapped.
 */
public class ViewProviderImpl implements ViewProvider {

    private final View original;
    private View current;

    public ViewProviderImpl(View original) {
        this.original = original;
        this.current = original;
    }

    @Override
    public View inflate(int layoutId) {
        ViewGroup parent = original.getParent() instanceof ViewGroup ? (ViewGroup) original.getParent() : null;
        return LayoutInflater.from(original.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    public void show(View view) {
        if (view == null || view == current) {
            return;
        }
        ViewGroup parent = current.getParent() instanceof ViewGroup ? (ViewGroup) current.getParent() : null;
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(current);
        parent.removeViewAt(index);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, index, original.getLayoutParams());
        current = view;
    }

    @Override
    public void reset() {
        show(original);
    }
}
