package com.ww.tracknew.utils.bluetooth

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.databaselibrary.entity.BlueToothInstructBean
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper

/**
 * The lists of the Bluetooth screens: the record list of sent Bluetooth instructions (rows bound
 * by the caller's binder, over the caller's list).
 */
object BlueToothUtils {

    @JvmStatic
    fun createAdapter(
        context: Context?,
        recyclerView: RecyclerView?,
        list: ArrayList<BlueToothInstructBean>,
        layoutId: Int,
        binder: (MineBaseViewHolder, BlueToothInstructBean) -> Unit
    ): AppCommonAdapter<BlueToothInstructBean> =
        RecyclerViewAdapterHelper.createAdapter(context, recyclerView, list, layoutId, binder, null)
}
