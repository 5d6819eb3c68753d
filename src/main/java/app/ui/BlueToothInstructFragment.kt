/*
 * Shows a paged history of Bluetooth instructions stored in the local database for one account and
 * one device IMEI. imei is set only by readArguments, so that must run before onViewCreated starts
 * the first load; otherwise the query gets a null imei. Refresh resets page to 1 and load-more
 * advances it, and both then call loadInstructs. loadInstructs queries DbUtils and passes each
 * page into instructList, the list the adapter displays. InstructItemBinder maps each bean's
 * fields onto one list row.
 */
package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import base.ViewBinder
import base.BaseFragment
import common.AppConfig
import app.databinding.FragmentBlueToothInstructBinding
import com.blankj.utilcode.util.TimeUtils
import app.widget.ToolbarController
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.databaselibrary.entity.BlueToothInstructBean
import com.ww.databaselibrary.utils.DbUtils
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.track.R
import com.ww.tracknew.utils.ColorResolver
import com.ww.tracknew.utils.bluetooth.BlueToothUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat

class BlueToothInstructFragment : BaseFragment<ViewBinder<FragmentBlueToothInstructBinding>>() {
    /**
     * Device IMEI used as a query filter; it stays null until readArguments supplies one.
     */
    private var imei: String? = null
    private var binding: FragmentBlueToothInstructBinding? = null
    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter only shows new
     * rows after notifyDataSetChanged.
     */
    private var instructList: ArrayList<BlueToothInstructBean> = ArrayList()
    private var adapter: AppCommonAdapter<BlueToothInstructBean>? = null
    private var accountName: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_blue_tooth_instruct

    override fun onViewCreated(view: View) {
        binding = baseBInding.binding
        setupToolbar()
        // If the configured account name is empty or missing, a fixed fallback replaces it, so the
        // query always receives a non-empty account.
        accountName = AppConfig.getInstance().getString("accountName")
        if (TextUtils.isEmpty(accountName)) {
            accountName = "test"
        }

        setupAdapter()
        // The listener must be registered before autoRefresh below, or the initial refresh would
        // load nothing.
        setupRefresh()
        binding?.refreshLayout?.autoRefresh()
    }

    private fun setupToolbar() {
        ToolbarController(baseBInding.activity, binding?.toolbar as Toolbar).apply {
            showLeftIcon(true)
            setTitle(ColorResolver.getString(R.string.user_bluetooth_instructhis_info))
        }
    }

    private fun setupRefresh() {
        binding?.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page counter is advanced before querying, so load-more fetches the next page
                // rather than repeating the current one.
                nextPage()
                loadInstructs()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts paging from the first page before reloading.
                page = 1
                loadInstructs()
            }
        })
    }

    @SuppressLint("SimpleDateFormat")
    private fun setupAdapter() {
        // The adapter is built over instructList, with rows filled by InstructItemBinder.
        adapter = BlueToothUtils.createAdapter(hostContext, binding?.recyclerView, instructList, R.layout.item_blue_instruct_list, InstructItemBinder)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadInstructs() {
        // The returned page is handed to fillData together with the shared list, and to finishLoad
        // together with the refresh layout; only then is the whole list redrawn.
        DbUtils.queryInstructs(accountName, imei, page, pageSize) { list ->
            fillData(list, instructList)
            finishLoad(list, binding?.refreshLayout)
            adapter?.isUseEmpty(true)
            adapter?.notifyDataSetChanged()
        }
    }

    fun readArguments(arguments: Bundle?) {
        arguments?.let { bundle ->
            imei = bundle.getString("imei")
        }
    }

    /**
     * Stateless row binder passed to the adapter as a plain function; each call fills every text
     * view of one row from one bean.
     */
    private object InstructItemBinder : (MineBaseViewHolder, BlueToothInstructBean) -> Unit {
        override fun invoke(holder: MineBaseViewHolder, bean: BlueToothInstructBean) {
            holder.setText(R.id.tv_instruct_model_name, bean.instructName)
            holder.setText(R.id.tv_instruct_imei, bean.imei)
            holder.setText(R.id.tv_instruct_device_name, bean.deviceName)
            holder.setText(R.id.tv_instruct_content, bean.content)
            // Millisecond timestamps use a 24-hour pattern, year-month-day then
            // hours:minutes:seconds; a new formatter is built on each call.
            holder.setText(R.id.tv_instruct_time, TimeUtils.millis2String(bean.sendingTime, SimpleDateFormat("yyyy-MM-dd HH:mm:ss")))
            holder.setText(R.id.tv_instruct_status, bean.commandStatus)
            holder.setText(R.id.tv_instruct_status_msg, bean.commandMessage)
            // A responseTime of 0 means no response time is set; the cell is cleared explicitly
            // because a recycled row would otherwise keep the previous row's text.
            if (bean.responseTime != 0L) {
                holder.setText(R.id.tv_status_time, TimeUtils.millis2String(bean.responseTime, SimpleDateFormat("yyyy-MM-dd HH:mm:ss")))
            } else {
                holder.setText(R.id.tv_status_time, "")
            }
        }
    }
}
