/*
 * Builds two bottom-sheet selection dialogs, a single-choice role picker and a multi-choice type
 * picker, each listing its items in a RecyclerView set up by the private createAdapter. The role
 * picker takes parallel arrays of names and ids, marks the row whose id matches roleId, and on a
 * row tap dismisses and reports that row's id and name. The type picker builds three fixed options
 * with checked flags taken from the given ids, toggles them on tap, and reports the checked ids
 * and names only when OK is pressed. Both need a non-null context.
 */
package com.ww.tracknew.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.CommonKeyValueBean
import com.ww.track.R
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import basedialog.CommonDialog
import com.blankj.utilcode.util.ScreenUtils

class DialogManagerHelper(var context: Context?) {

    /**
     * Attaches a vertical layout manager and an adapter over list itself, and forwards each child
     * click with the item at that position and the adapter; context must be non-null.
     */
    private fun <T> createAdapter(
        view: RecyclerView?,
        list: ArrayList<T>,
        layoutId: Int,
        bindItem: (MineBaseViewHolder, T) -> Unit,
        onItemChildClick: ((view: View, position: Int, bean: T, adapter: AppCommonAdapter<T>) -> Unit)
    ): AppCommonAdapter<T> {
        val ctx = context!!
        val adapter = object : AppCommonAdapter<T>(ctx, layoutId, list) {
            init {
                view?.layoutManager = LinearLayoutManager(ctx)
                view?.adapter = this
                setOnItemChildClickListener { _, childView, position ->
                    onItemChildClick.invoke(childView, position, list[position], this)
                }
            }

            override fun convert(helper: MineBaseViewHolder, item: T) {
                bindItem(helper, item)
            }
        }
        return adapter
    }

    // 角色选择：roleData[0] 为名称，roleData[1] 为对应 id
    fun showRoleDialog(roleData: Array<Array<String>>, roleId: String?, result: (String, String) -> Unit) {
        // Declared before assignment so that the cancel handler can refer to the dialog being
        // built.
        var dialog: CommonDialog? = null
        dialog = CommonDialog.Builder(context, R.style.common_dialog)
            .setContentView(R.layout.dialog_select_role)
            .setText(butterknife.R.id.title, ColorResolver.getString(R.string.dialog_ta_role))
            .setOnClickListener(R.id.btnCancel) { dialog?.dismiss() }
            .setDimAmount(0.6f)
            .create()

        val roleList = ArrayList<String>()
        // Only the names become rows; ids are looked up by position in roleData[1], so both arrays
        // must line up index by index.
        roleList.addAll(roleData[0])
        val recyclerView = dialog?.find(R.id.recyclerView) as RecyclerView
        // Each bind clears the selection first, because recycled views keep the state of earlier
        // rows; a row is marked only when the id at its own position equals roleId. Example: with
        // ids ["a","b"] and roleId "b", only row 1 is marked.
        val callback: (MineBaseViewHolder, String) -> Unit = { item, roleName ->
            item.setText(R.id.tvItemText, roleName)
            val titleView = item.getView(R.id.tvItemText) as TextView
            titleView.isSelected = false
            item.setVisible(R.id.imgItemRadio, false)
            var i = 0
            val len = roleData[1].size
            while (i < len) {
                val rowRoleId = roleData[1][i]
                if (TextUtils.equals(roleId, rowRoleId) && i == item.position) {
                    item.setVisible(R.id.imgItemRadio, true)
                    titleView.isSelected = true
                }
                i++
            }
            item.addOnClickListener(R.id.root_layout)
        }
        // Reports the id and the name from the same index as the tapped row.
        val onItemClick: (View, Int, String, AppCommonAdapter<String>) -> Unit = { _, position, _, _ ->
            dialog?.dismiss()
            result.invoke(roleData[1][position], roleData[0][position])
        }

        createAdapter(recyclerView, roleList, R.layout.adapter_role_item, callback, onItemClick)
        // Docks the dialog at the bottom at full screen width, with a translucent navigation bar
        // where the window allows it.
        dialog!!.setGravity(Gravity.BOTTOM)
        dialog!!.setWidth(ScreenUtils.getScreenWidth())
        val window: Window? = dialog!!.window
        if (window != null) {
            try {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dialog!!.show()
    }

    companion object {
        /**
         * Returns three options with fixed ids "1", "12" and "120", each checked when selected
         * contains its id; a null selected leaves all three unchecked.
         */
        fun buildOptions(selected: List<String>?): ArrayList<CommonKeyValueBean> {
            val data = ArrayList<CommonKeyValueBean>()
            var bean = CommonKeyValueBean("1", ColorResolver.getString(R.string.dialog_ta_check_type_1)!!, false)
            bean.checked = selected?.contains(bean.id) ?: false
            data.add(bean)
            bean = CommonKeyValueBean("12", ColorResolver.getString(R.string.dialog_ta_check_type_2)!!, false)
            bean.checked = selected?.contains(bean.id) ?: false
            data.add(bean)
            bean = CommonKeyValueBean("120", ColorResolver.getString(R.string.dialog_ta_check_type_3)!!, false)
            bean.checked = selected?.contains(bean.id) ?: false
            data.add(bean)
            return data
        }
    }

    /**
     * Shows the radio image as activated according to the checked flag and routes row taps to the
     * child-click handler.
     */
    private object CheckItemBinder : (MineBaseViewHolder, CommonKeyValueBean) -> Unit {
        override fun invoke(p: MineBaseViewHolder, s: CommonKeyValueBean) = bindItem(p, s)
        private fun bindItem(item: MineBaseViewHolder, bean: CommonKeyValueBean) {
            item.setText(R.id.tvItemText, bean.name)
            val isSelectedView = item.getView<View>(R.id.imgItemRadio)
            (isSelectedView as ImageView).isActivated = bean.checked
            item.addOnClickListener(R.id.root_layout)
        }
    }

    @SuppressLint("WrongConstant")
    fun showMultiSelectDialog(selectedIdList: List<String>?, result: (List<String>, List<String>) -> Unit) {
        val dataList = buildOptions(selectedIdList)
        var dialog: CommonDialog? = null
        dialog = CommonDialog.Builder(context, R.style.common_dialog)
            .setContentView(R.layout.dialog_check)
            .setText(butterknife.R.id.title, ColorResolver.getString(R.string.dialog_type_title))
            .setOnClickListener(R.id.btnCancel) { dialog?.dismiss() }
            .setOnClickListener(R.id.btnOk) {
                dialog?.dismiss()
                val checkedIdList = ArrayList<String>()
                val checkedNameList = ArrayList<String>()
                // Collects checked options in list order; with none checked, result gets two empty
                // lists.
                for (element: CommonKeyValueBean in dataList) {
                    if (element.checked) {
                        checkedIdList.add(element.id!!)
                        checkedNameList.add(element.name!!)
                    }
                }
                result.invoke(checkedIdList, checkedNameList)
            }
            .setDimAmount(0.6f)
            .create()

        val recyclerView = dialog?.find(R.id.recyclerView) as RecyclerView
        // A tap flips the option's flag in dataList, the same list the OK handler reads, and
        // rebinds only that row.
        createAdapter(recyclerView, dataList, R.layout.fragment_check_popup_item, CheckItemBinder) { _, position, bean, adapter ->
            bean.checked = !bean.checked
            adapter.notifyItemChanged(position)
        }

        dialog!!.setGravity(Gravity.BOTTOM)
        dialog!!.setWidth(ScreenUtils.getScreenWidth())
        val window: Window? = dialog!!.window
        if (window != null) {
            try {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        dialog!!.show()
    }
}
