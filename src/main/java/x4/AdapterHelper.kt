package x4

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts an adapter on a RecyclerView with a linear layout: vertical, or horizontal (a pager of
 * pages side by side) when vertical is false.
 */
object AdapterHelper {

    @JvmStatic
    fun <VH : RecyclerView.ViewHolder> bindRecyclerView(
        context: Context,
        recyclerView: RecyclerView?,
        vertical: Boolean,
        adapter: RecyclerView.Adapter<VH>
    ) {
        recyclerView ?: return
        val orientation = if (vertical) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL
        recyclerView.layoutManager = LinearLayoutManager(context, orientation, false)
        recyclerView.adapter = adapter
    }
}
