package holder;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of the app's simple list adapters: finds the row's views by id (each looked up
 * once) and sets their text, colour, image and visibility.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    /** Shows the view, or hides it without keeping its space. */
    public ViewHolder setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    /**
     * Sets a colour; a colour resource id of the app (0x7f06....) is read as that colour, since
     * some rows pass the resource rather than the colour.
     */
    public ViewHolder setTextColor(int id, int color) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(isColorResource(color)
                    ? ContextCompat.getColor(itemView.getContext(), color) : color);
        }
        return this;
    }

    public ViewHolder setTextColorRes(int id, int colorRes) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        }
        return this;
    }

    public ViewHolder setImageResource(int id, int drawableRes) {
        View view = getView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(drawableRes);
        }
        return this;
    }

    private boolean isColorResource(int value) {
        if ((value >>> 24) != 0x7f) {
            return false;
        }
        try {
            return "color".equals(itemView.getResources().getResourceTypeName(value));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
