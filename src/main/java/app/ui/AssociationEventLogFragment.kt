/*
 * Shows a paged, pull-to-refresh list of association event logs, optionally filtered by a chosen
 * time range and an id read from arguments. onViewCreated builds the helpers, adapter and
 * listeners, labels the range with placeholder text, then runs loadLogs. loadLogs sends the range,
 * id and paging values to ApiService, and the nested LogSubscriber feeds each page into the
 * adapter and closes the refresh or load-more state. Picking a range stores it and triggers a
 * refresh, which resets the page to 1 before reloading.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.widget.DateRangePicker
import app.widget.ToolbarController
import base.BaseFragment
import base.ViewBinder
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.AssociationLogBean
import com.ww.track.R
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.tracknew.utils.ResourceUtils
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import com.ww.tracknew.wkactivity.AssociationEventLogDetailActivity
import com.blankj.utilcode.util.TimeUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import databinding.FragmentAssociationLogBinding
import dialog.ConfirmDialog
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.text.SimpleDateFormat
import api.ApiService
import api.RxUtils

/**
 * 联动事件日志
 */
class AssociationEventLogFragment :
    BaseFragment<ViewBinder<FragmentAssociationLogBinding>>() {

    private var binding: FragmentAssociationLogBinding? = null

    /**
     * Epoch milliseconds from the range picker; 0 or -1 means no bound, and loadLogs then omits
     * the parameter.
     */
    private var startTime: Long = 0

    private var endTime: Long = 0

    private var timePicker: DateRangePicker? = null

    private lateinit var listHelper: ConfirmDialog

    private var adapter: AppCommonAdapter<AssociationLogBean>? = null

    private var id: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_association_log
    }

    private fun initExtras() {

    }

    private fun initBaseViews() {

    }

    override fun onResumePage() {
        super.onResumePage()
    }

    override fun onDestroyPage() {
        super.onDestroyPage()
    }

    /**
     * Order matters: binding must be set first, and initHelpers must run before bindListeners, or
     * timePicker is still null and the range listener is silently skipped.
     */
    override fun onViewCreated(view: View) {
        binding = presenter().viewBinding()
        ToolbarController(presenter().activity(), binding?.toolbar as Toolbar).apply {
            showLeftIcon(true)
            setTitle(ResourceUtils.getString(R.string.association_log))
        }

        initExtras()
        initHelpers()
        initBaseViews()
        // The adapter must exist before loadLogs, because LogSubscriber writes its results through
        // it.
        initAdapter()
        bindListeners()
        val fromDate = ResourceUtils.getString(R.string.from_date)!!
        val toDate = ResourceUtils.getString(R.string.to_date)!!
        setTimeRangeText(fromDate, toDate)
        loadLogs()
    }

    private var pageIndex = -1

    private val records = ArrayList<AssociationLogBean>()

    private fun bindListeners() {
        binding?.timeRangeText?.setOnClickListener {
            timePicker?.attachToView(it)
        }

        // A chosen range is stored in the fragment's own fields, not the callback's parameters,
        // formatted to minutes for the label, then reloaded from the first page.
        timePicker?.setOnRangeSelectedListener(object : DateRangePicker.OnRangeSelectedListener {
            @SuppressLint("SimpleDateFormat")
            override fun onRangeSelected(startTime: Long, endTime: Long) {
                this@AssociationEventLogFragment.startTime = startTime
                this@AssociationEventLogFragment.endTime = endTime
                val startText = TimeUtils.millis2String(startTime, SimpleDateFormat("yyyy-MM-dd HH:mm"))
                val endText = TimeUtils.millis2String(endTime, SimpleDateFormat("yyyy-MM-dd HH:mm"))
                setTimeRangeText(startText, endText)
                // Passing true calls autoRefresh, which fires onRefresh below and so resets the
                // page and reloads.
                finishRefreshOrReload(true)
            }

        })
        binding?.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                nextPage()
                loadLogs()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                setPageIndex(1)
                loadLogs()
            }

        })
    }

    private fun initAdapter() {
        adapter = RecyclerViewAdapterHelper.setup(
            hostContext(),
            binding?.recyclerView,
            records,
            R.layout.item_association_event_log,
            AssociationLogViewBinder(),
            { view, position, item, adapter ->
                val log = adapter.data[position] ?: return@setup
                // Only the icon is registered as clickable in AssociationLogViewBinder, so it is
                // the only view handled; the detail screen gets the log as a Parcelable and its
                // diff as a string.
                when (view.id) {
                    R.id.ivIcon -> {
                        val bundle = Bundle().apply {
                            putParcelable("data", log)
                            putString("json", log.diff?.toString())
                        }
                        navigateTo(AssociationEventLogDetailActivity::class.java, false, bundle)
                    }
                }
            }
        )
    }

    private fun initHelpers() {
        timePicker = DateRangePicker(hostContext())
        listHelper = ConfirmDialog(hostContext())
    }

    private fun loadLogs() {
        val params = HashMap<String, Any>()
        // Milliseconds become seconds, e.g. 1700000000123 is sent as 1700000000.
        if (startTime != 0L && startTime != -1L) {
            params["startTime"] = startTime / 1000
        }
        if (endTime != 0L && endTime != -1L) {
            params["endTime"] = endTime / 1000
        }
        // id is sent whenever it is non-null.
        id?.let { params["id"] = it }
        params["currentPage"] = currentPage()
        params["pageSize"] = pageSize()
        showLoading()
        ApiService.getInstance()
            .getAssociationLogs(params)
            .compose(RxUtils.loadingTransformer(hostContext()))
            .subscribe(LogSubscriber(this, hostContext()))
    }

    private class LogSubscriber(
        fragment: AssociationEventLogFragment,
        payload: Context
    ) : JsonSubscriber<Page<AssociationLogBean>>(fragment, payload) {

        /**
         * fragment() may be null after the page is gone, in which case the result is dropped
         * without touching any views.
         */
        override fun success(data: Page<AssociationLogBean>) {
            val fragment = fragment() ?: return
            fragment.dismissLoading()
            val logs = data.records
            fragment.adapter?.refresh(
                data = logs,
                after = { adapter, data ->
                    val refreshLayout = fragment.binding?.refreshLayout
                    if (null != refreshLayout) {
                        // Page 1 means a pull-to-refresh or range change ended; later pages end a
                        // load-more.
                        if (fragment.currentPage() == 1) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                        // A full page suggests more may follow: with a page size of 20, 20 results
                        // keep load-more on, while 7 turn it off.
                        refreshLayout.setEnableLoadMore(logs.size >= fragment.pageSize())
                    }
                }
            )
            // The empty state is decided from the list the adapter was built on.
            if (fragment.records.isEmpty()) {
                fragment.showEmpty()
            } else {
                fragment.hideEmpty()
            }
        }

        /**
         * Loading is dismissed before the base class handles the error code and message.
         */
        override fun errorStatus(code: String?, msg: String?) {
            fragment()?.dismissLoading()
            super.errorStatus(code, msg)
        }
    }

    /**
     * true goes through the refresh layout's animation and onRefresh; false reloads page 1
     * directly without it.
     */
    fun finishRefreshOrReload(clearData: Boolean) {
        if (clearData) {
            binding?.refreshLayout?.autoRefresh()
        } else {
            setPageIndex(1)
            loadLogs()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setTimeRangeText(from: String, to: String) {
        binding?.timeRangeText?.text = "$from ${ResourceUtils.getString(R.string.timeSeparator)} $to"
    }

    /**
     * A null bundle leaves id unchanged; a missing "data" key sets it to an empty string.
     */
    fun readArguments(arguments: Bundle?) {
        arguments?.run {
            id = getString("data", "")
        }
    }

    /**
     * Fills one log row; multi-line trigger conditions are joined with newlines, and the icon is
     * registered so clicks reach the handler in initAdapter.
     */
    private class AssociationLogViewBinder : (MineBaseViewHolder, AssociationLogBean) -> Unit {
        override fun invoke(holder: MineBaseViewHolder, item: AssociationLogBean) {
            holder.run {
                setText(R.id.tvLabel, item.eventName)
                setText(R.id.tvTriggerCondition, item.triggerConditionDesc?.joinToString("\n"))
                setText(R.id.tvRelatedDevicesNum, item.relatedDevicesNum)
                setText(R.id.tvOperator, item.operator)
                setText(R.id.tvOperationTime, item.operationTimeDesc)
                addOnClickListener(R.id.ivIcon)
            }
        }
    }

}
