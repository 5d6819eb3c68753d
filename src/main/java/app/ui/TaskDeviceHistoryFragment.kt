/*
 * Shows a paged list of per-device send records for one task command, filtered by a status tab.
 * readArguments supplies the initial tab, the task detail id and the command name. initView wires
 * refresh, paging and the radio group, then checks the initial tab's button. Choosing a tab sets
 * statusTab, which decides the detail rows each item shows, and statusFilter, the status sent to
 * the server, then reloads from page 1. Responses go to HistorySubscriber.
 */
package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentResultListener
import api.ApiService
import api.RxUtils
import app.widget.ToolbarController
import base.BaseFragment
import base.ViewBinder
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.TaskDeviceHistoryBean
import com.ww.track.R
import com.ww.track.utils.AgreementUtils
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.tracknew.utils.ColorResolver
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import databinding.TaskDeviceHistoryBinding
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import loading.LoadingHelper
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.HashMap

class TaskDeviceHistoryFragment : BaseFragment<ViewBinder<TaskDeviceHistoryBinding>>() {

    private var binding: TaskDeviceHistoryBinding? = null
    private var loadingHelper: LoadingHelper? = null
    private var adapter: AppCommonAdapter<TaskDeviceHistoryBean>? = null
    private val records = ArrayList<TaskDeviceHistoryBean>()

    /**
     * Status value sent to the server; -1 means no status parameter is sent.
     */
    private var statusFilter = 0
    /**
     * Index of the checked radio button, also read by the adapter to pick which detail fields are
     * visible.
     */
    private var statusTab = 0
    private var taskDetailId: String? = ""
    private var commandName: String? = "";
    private val tag: String = TaskDeviceHistoryFragment::class.java.name
    private var listener: FragmentResultListener? = null

    override fun getLayoutId(): Int {
        return R.layout.main_view_task_command_device_history;
    }

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        binding = binder().binding()
        loadingHelper = LoadingHelper(safeContext()).attach(binding?.contentLayout)

        val activity= binder().activity()
        val toolbar = binding?.toolbar as Toolbar
        val toolbarController = ToolbarController(activity, toolbar)

        toolbarController.showLeftIcon(true)
        toolbarController.setTitle(ColorResolver.instance.getString(R.string.main_task_device_history))

        // Listeners and the adapter are set before the initial tab's button is checked, so
        // checking a button that was not already checked runs onStatusChecked and loads the first
        // page.
        initViews()
        setupListeners()
        setupAdapter()
        (binding?.statusGroup?.getChildAt(statusTab) as RadioButton).isChecked = true

        // The label is the localized send-command text followed by the command name.
        binding?.commandText?.text = ColorResolver.instance.getString(R.string.send_command) + ": " + commandName;

    }

    private fun initViews() {
    }

    private fun setupListeners() {
        // Load-more advances the page before fetching, and refresh resets to page 1; both use the
        // current statusFilter.
        binding?.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                nextPage()
                loadRecords()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                setPage(1)
                loadRecords()
            }
        })

        binding?.statusGroup?.setOnCheckedChangeListener { group, checkedId ->
            onStatusChecked(group, checkedId)
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun setupAdapter() {
        // Status 0 reads as waiting, 1 as replied and anything else as failed. Times are in
        // seconds and multiplied by 1000 for formatting, and 0 shows blank. Tabs 0 and 1 hide
        // times and message, tab 2 shows only the times, and tab 3 shows everything. Only the IMEI
        // view is clickable, and a tap calls imei with that device's IMEI.
        adapter = RecyclerViewAdapterHelper.bind(
            context = safeContext(),
            recyclerView = binding?.recyclerView,
            data = records,
            layoutRes = R.layout.main_item_task_device_history_layout,
            bind = { item, data ->
                item.setText(R.id.imei, data.imei)
                item.setText(R.id.name, data.deviceName)

                val statusLabel = when (data.status) {
                    0 -> ColorResolver.instance.getString(R.string.task_status_waiting)!!
                    1 -> ColorResolver.instance.getString(R.string.instruction_status_replied)!!
                    else -> ColorResolver.instance.getString(R.string.task_status_failed)!!
                }
                item.setText(R.id.statusValue, statusLabel)
                val sendTime = TimeUtils.millis2String(data.sendTime * 1000L, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                item.setText(R.id.sendTime, if (data.sendTime == 0L) "" else sendTime)
                item.setText(R.id.msg, data.response)
                val responseTime = TimeUtils.millis2String(data.responseTime * 1000L, SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                item.setText(R.id.receiveTime, if (data.responseTime == 0L) "" else responseTime)

                when (statusTab) {
                    0, 1 -> hideAll(item)
                    2 -> showPartial(item)
                    3 -> showAll(item)
                }
                item.addOnClickListener(R.id.imei)
            },
            onItemClick = { view, position, item, _ ->
                if (view.id == R.id.imei) {
                    imei(item.imei)
                }
            }
        )
    }

    private fun hideAll(item: MineBaseViewHolder) {
        item.setGone(R.id.sendTimeLayout, true)
        item.setGone(R.id.sendTimeValue, true)
        item.setGone(R.id.receiveTimeLayout, true)
        item.setGone(R.id.receiveTimeValue, true)
        item.setGone(R.id.msgLayout, true)
        item.setGone(R.id.msgValue, true)
    }

    private fun showAll(item: MineBaseViewHolder) {
        item.setGone(R.id.sendTimeLayout, false)
        item.setGone(R.id.sendTimeValue, false)
        item.setGone(R.id.receiveTimeLayout, false)
        item.setGone(R.id.receiveTimeValue, false)
        item.setGone(R.id.msgLayout, false)
        item.setGone(R.id.msgValue, false)
    }

    private fun showPartial(item: MineBaseViewHolder) {
        item.setGone(R.id.sendTimeLayout, false)
        item.setGone(R.id.sendTimeValue, false)
        item.setGone(R.id.receiveTimeLayout, false)
        item.setGone(R.id.receiveTimeValue, false)
        item.setGone(R.id.msgLayout, true)
        item.setGone(R.id.msgValue, true)
    }

    /**
     * Adds taskDetailId only when it is non-empty and status unless it is -1, plus the page number
     * and size from the base paging. Example: the partial tab sends status "0", and the all tab
     * sends no status.
     */
    private fun loadRecords() {
        val params = HashMap<String, Any>()
        if (!TextUtils.isEmpty(taskDetailId)) {
            params["taskDetailId"] = taskDetailId.toString()
        }
        statusFilter.takeIf { it != -1 }?.let {
            params["status"] = it.toString()
        }

        params["currentPage"] = currentPage()
        params["pageSize"] = pageSize()
        showLoading()

        val url:String = AgreementUtils.instance.getHistoryUrl()

        val observable = ApiService.getInstance()
            .getTaskDeviceHistory(url,params)
            .compose(RxUtils.withLoading(safeContext()))
        observable.subscribe(HistorySubscriber(this, safeContext()))


    }

    /**
     * Maps the checked button to a tab index and a server status: all gives 0 and none, finish
     * gives 1 and 1, partial gives 2 and 0, report gives 3 and 3. An unknown id leaves both
     * unchanged, but the list still reloads from page 1.
     */
    private fun onStatusChecked(group: RadioGroup, checkedId: Int) {
        statusTab = when (checkedId) {
            R.id.rbAll -> 0.also { statusFilter = -1 }
            R.id.rbFinish -> 1.also { statusFilter = 1 }
            R.id.rbPartial -> 2.also { statusFilter = 0 }
            R.id.rbReport -> 3.also { statusFilter = 3 }
            else -> statusTab
        }
        setPage(1)
        loadRecords()
    }

    fun setListener(listener: FragmentResultListener?) {
        this.listener = listener
    }

    /**
     * A missing tab gives 0. statusFilter is not set here; it is set when the tab's button gets
     * checked.
     */
    fun readArguments(bundle: Bundle?) {
        bundle?.let {
            statusTab = it.getInt("tab")
            taskDetailId = it.getString("id")
            commandName = it.getString("commandName")
        }
    }

}
