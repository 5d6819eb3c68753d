package x4;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts an adapter on a RecyclerView laid out as a grid of spanCount columns (rows when horizontal).
 */
public final class RecyclerViewHelper {

    private RecyclerViewHelper() {
    }

    public static void setup(Context context, RecyclerView recyclerView, boolean horizontal,
                             RecyclerView.Adapter<?> adapter, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount,
                horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
}
