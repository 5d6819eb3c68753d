package com.ww.tracknew.utils.recyclerview

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.track.utils.recycler.adapter.AppCommonAdapter

/**
 * Puts a one-layout list on a RecyclerView: an AppCommonAdapter over the caller's list (the same
 * list object, so changing it and notifying the adapter updates the rows), a vertical layout,
 * rows bound by the given function, and taps on the child views a row registers
 * (MineBaseViewHolder.addOnClickListener) reported with the row's position, item and adapter.
 * createAdapter, setup and bind are the same call under the names the screens use.
 */
object RecyclerViewAdapterHelper {

    @JvmStatic
    fun <T> createAdapter(
        context: Context?,
        recyclerView: RecyclerView?,
        list: ArrayList<T & Any>,
        layoutId: Int,
        bindItem: (MineBaseViewHolder, T) -> Unit,
        onItemClick: ((View, Int, T, AppCommonAdapter<T>) -> Unit)?
    ): AppCommonAdapter<T & Any> {
        val ctx = context ?: recyclerView?.context
            ?: throw IllegalArgumentException("A context or a RecyclerView is needed")
        val adapter = object : AppCommonAdapter<T & Any>(ctx, layoutId, list) {
            override fun convert(viewHolder: MineBaseViewHolder, item: T & Any) {
                bindItem(viewHolder, item)
            }

            override fun onChildViewClick(view: View, position: Int) {
                super.onChildViewClick(view, position)
                @Suppress("UNCHECKED_CAST")
                onItemClick?.invoke(view, position, list[position], this as AppCommonAdapter<T>)
            }
        }
        recyclerView?.let {
            if (it.layoutManager == null) {
                it.layoutManager = LinearLayoutManager(ctx)
            }
            it.adapter = adapter
        }
        return adapter
    }

    @JvmStatic
    fun <T> setup(
        context: Context?,
        recyclerView: RecyclerView?,
        list: ArrayList<T & Any>,
        layoutId: Int,
        bindItem: (MineBaseViewHolder, T) -> Unit,
        onItemClick: ((View, Int, T, AppCommonAdapter<T>) -> Unit)?
    ): AppCommonAdapter<T & Any> = createAdapter(context, recyclerView, list, layoutId, bindItem, onItemClick)

    @JvmStatic
    fun <T> bind(
        context: Context?,
        recyclerView: RecyclerView?,
        data: ArrayList<T & Any>,
        layoutRes: Int,
        bind: (MineBaseViewHolder, T) -> Unit,
        onItemClick: ((View, Int, T, AppCommonAdapter<T>) -> Unit)?
    ): AppCommonAdapter<T & Any> = createAdapter(context, recyclerView, data, layoutRes, bind, onItemClick)
}
