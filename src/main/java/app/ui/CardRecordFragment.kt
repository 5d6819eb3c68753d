/*
 * Shows a paged list of recharge-card journal entries with income and expenditure totals, filtered
 * through a ReportFilterDialog and optionally narrowed to one device picked from a keyword search.
 * Filter changes, pull-to-refresh and load-more each call loadJournalPage and loadStatistics,
 * which build their query maps from the same shared filter fields and the selected device. Typing
 * in the search box runs searchDevice. Picking a result stores selectedDevice, writes the device
 * label into the box without firing the watcher, and auto-refreshes. Paging state comes from
 * BaseFragment through setPage, nextPage, currentPage and finishLoad.
 */
package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.widget.ToolbarController
import base.BaseFragment
import base.ViewBinder
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.BaseBean
import com.ww.appcore.bean.CardRechargeJournal
import com.ww.appcore.bean.CardStaticBean
import com.ww.appcore.bean.SearchDeviceBean
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.tracknew.utils.ColorResolver
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import com.ww.tracknew.wkactivity.RechargeCardRecordDetailActivity
import com.ww.track.R
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import databinding.FragmentCardRecordBinding
import dialog.ReportFilterDialog
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Locale
import api.ApiCallback
import api.ApiService
import api.RxUtils
import toolbar.ToolbarHelper
import ui.ViewUtils

/**
 * 充值卡记录页
 */
class CardRecordFragment : BaseFragment<ViewBinder<FragmentCardRecordBinding>>() {
    /**开始时间 为时间戳精确到毫秒*/
    private var startTime: Long = 0

    /**结束时间 为时间戳精确到毫秒*/
    private var endTime: Long = 0

    /** 卡类型id 如果为-1 则这个参数无效*/
    private var cardType: String? = null

    /**操作类型id 如果为-1 则这个参数无效*/
    private var operationType: String? = null

    /**
     * 是否启用 如果为-1 则这个参数无效
     */
    private var isUsed: String? = "-1"

    private var tag = "InstructionViewModel"
    /**
     * accountId is sent only when it is non-null and not "-1".
     */
    private var accountId: String? = null
    /**
     * keyword holds the trimmed search text and drives both the device search and the highlighting
     * in device rows.
     */
    internal var keyword: String? = null
    private val journalList = ArrayList<CardRechargeJournal>()
    internal val deviceList = ArrayList<SearchDeviceBean>()
    private var journalAdapter: AppCommonAdapter<CardRechargeJournal>? = null
    private var deviceAdapter: AppCommonAdapter<SearchDeviceBean>? = null
    /**
     * selectedDevice is set when a search result is tapped and cleared when the search box is
     * emptied; while set, its id is sent as the imei filter.
     */
    private var selectedDevice: SearchDeviceBean? = null
    private var binding: FragmentCardRecordBinding? = null
    private var toolbarHelper: ToolbarHelper? = null
    private var rechargeHelper: ReportFilterDialog? = null

    override fun layoutId(): Int = R.layout.fragment_card_record

    /**
     * initRechargeHelper must run before loadData so that the first request uses the start and end
     * times seeded from the dialog.
     */
    override fun onViewCreated(view: View) {
        binding = holder().binding()
        toolbarHelper = ToolbarHelper(context()).bind(binding?.toolbarTag)
        ToolbarController(holder().activity(), binding?.toolbar as Toolbar).apply {
            showLeftIcon(true)
            setRightIcon(R.drawable.ic_top_right_more) {
                rechargeHelper?.show()
            }
            setTitle(ColorResolver.ResourceUtils.getString(R.string.rechargeCard_record))
        }

        initRechargeHelper()

        // Responses arrive on the main thread after this method returns, so the adapters created
        // below already exist when the callbacks touch them.
        loadData()

        initJournalList()
        initDeviceList()
        bindListeners()
        // Shows zero totals until the statistics request answers.
        setBalanceSummary("0", "0")
    }

    private fun bindListeners() {

        // Tapping the empty view hides the search popup, which is the emptyLayout.
        binding?.emptyView?.setOnClickListener {
            ViewUtils.toggleEmpty(this, binding?.emptyLayout, false)
        }

        // Each dialog confirmation replaces all five filters, resets to page 1 and reloads both
        // the list and the totals.
        rechargeHelper?.registerCallback { isUsed, cardType, operationType, startTime, endTime ->
            this.isUsed = isUsed
            this.cardType = cardType
            this.operationType = operationType
            this.startTime = startTime
            this.endTime = endTime
            setPage(1)
            loadJournalPage()
            loadStatistics()
        }

        binding?.refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The statistics request is also sent the advanced page number, together with the
                // same filters.
                nextPage()
                loadJournalPage()
                loadStatistics()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                setPage(1)
                loadJournalPage()
                loadStatistics()
            }
        })
        binding?.searchInput?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                keyword = s.toString().trim()
                // Clearing the box closes the popup. A refresh is triggered only if a device was
                // selected, so the list drops the imei filter and returns to all devices.
                if (keyword.isNullOrEmpty()) {
                    ViewUtils.toggleEmpty(this, binding?.emptyLayout, false)
                    if (selectedDevice != null) {
                        selectedDevice = null
                        binding?.refreshLayout?.autoRefresh()
                    }
                } else {
                    searchDeviceTask(keyword)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }


    /**
     * Reads startTime and endTime from the dialog right after createDialog, so the dialog's
     * default range becomes the initial filter.
     */
    private fun initRechargeHelper() {
        rechargeHelper = ReportFilterDialog(context())
        rechargeHelper!!.createDialog()
        rechargeHelper?.let {
            startTime = it.startTime
            endTime = it.endTime
        }
    }

    private fun initJournalList() {
        journalAdapter = RecyclerViewAdapterHelper.createAdapter(
            context(),
            binding?.journalRecycler,
            journalList,
            R.layout.item_card_record,
            { holder: MineBaseViewHolder?, bean: CardRechargeJournal? ->
                CardRecordBinder().bindItem(
                    holder!!, bean!!
                )
            },
            { view: View, position: Int, bean: CardRechargeJournal?, adapter: AppCommonAdapter<CardRechargeJournal?> ->
                val bundle = Bundle()
                // The detail page receives code "5" for entries with code "3", since both show the
                // same icon in the row. Every other code is passed unchanged.
                bundle.putString(
                    "operateType",
                    if (bean!!.operationTypeCode == "3") "5" else bean.operationTypeCode
                )
                bundle.putString("operationId", bean.operationId)
                openPage(
                    RechargeCardRecordDetailActivity::class.java,
                    false,
                    bundle
                )
            })
    }

    private fun initDeviceList() {
        binding?.deviceContainer?.let {
            val lp = it.layoutParams
            // The device popup is fixed at three sevenths of the screen height; for example, a
            // 2100 px screen gives 900 px.
            lp.height = ScreenUtils.getScreenHeight() * 3 / 7
            it.layoutParams = lp
        }

        deviceAdapter = RecyclerViewAdapterHelper.createAdapter(
            context(),
            binding?.deviceContainer,
            deviceList,
            R.layout.item_text_view,
            { holder: MineBaseViewHolder?, bean: SearchDeviceBean? ->
                holder!!.setText(
                    R.id.ctv_my_Name,
                    Html.fromHtml(highlightKeyword(bean!!.name).toString())
                )
                // The device id is highlighted in the same way as the name, after the localized
                // "device number" prefix.
                holder.setText(
                    R.id.ctv_my_Num,
                    Html.fromHtml(ColorResolver.ResourceUtils.getString(R.string.deviceNumber) + highlightKeyword(
                        bean.id
                    )
                    )
                )
                holder.addOnClickListener(R.id.root)
            },
            { view: View?, position: Int, bean: SearchDeviceBean?, adapter: AppCommonAdapter<SearchDeviceBean?> ->
                selectedDevice = adapter.getItem(position)
                ViewUtils.toggleEmpty(this, binding?.emptyLayout, false)
                // Filling the box uses setTextNoAfterTextChanged, so showing the chosen device
                // does not start a new search or clear the selection.
                fillKeywordFromDevice()
                // autoRefresh runs onRefresh, which reloads page 1 with the new imei filter.
                binding?.refreshLayout?.autoRefresh()
                KeyboardUtils.hideSoftInput(view!!)
            })

    }

    /***
     * 加载卡记录流水明细数据
     */
    private fun loadJournalPage() {
        // Filters set to null or "-1" are left out of the map so the server applies no constraint
        // for them.
        clearPagingState()
        val hashMap: MutableMap<String, String> = HashMap()
        accountId.let {
            if (it != null && it != "-1") {
                hashMap["accountId"] = accountId.toString()
            }
        }
        cardType.let {
            if (it != "-1" && it != null) {
                hashMap["cardType"] = it
            }
        }

        isUsed.let {
            if (it != "-1" && it != null) {
                hashMap["isUsed"] = it
            }
        }

        operationType.let {
            if (it != "-1" && it != null) {
                hashMap["operationType"] = it
            }
        }

        hashMap["currentPage"] = currentPage().toString()
        hashMap["pageSize"] = pageSize().toString()

        selectedDevice?.let {
            hashMap["imei"] = it.id
        }

        // Times are kept in milliseconds but sent in seconds; for example, 5000 ms is sent as "5".
        // A value of 0 means no bound and is omitted.
        endTime.let {
            if (it != 0L) {
                hashMap["endTime"] = (endTime / 1000).toString()
            }
        }

        startTime.let {
            if (it != 0L) {
                hashMap["startTime"] = (startTime / 1000).toString()
            }
        }

        // isTakeSub is always sent as "0".
        hashMap["isTakeSub"] = "0"

        ApiService.get()
            .queryJournal(hashMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BaseBean<List<CardRechargeJournal>>>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onError(errorMsg: String) {
                    hideRefresh()
                    // Passing null tells finishLoad that no page arrived, and the list keeps its
                    // current rows.
                    finishLoad(null, binding?.refreshLayout)
                    journalAdapter?.isUseEmpty(true)
                    journalAdapter?.notifyDataSetChanged()
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(cardJournalResponse: BaseBean<List<CardRechargeJournal>>?) {
                    hideRefresh()
                    // finishLoad sees the raw page before appendData merges it into journalList,
                    // and the adapter is refreshed afterwards so the empty view can show.
                    finishLoad(cardJournalResponse?.data, binding?.refreshLayout)
                    appendData(cardJournalResponse?.data, journalList)

                    journalAdapter?.isUseEmpty(true)
                    journalAdapter?.notifyDataSetChanged()
                }
            })
    }

    /***
     * 获取充值卡记录统计
     */
    private fun loadStatistics() {
        // This map is built with the same filter rules as loadJournalPage, so the totals match the
        // listed records.
        val hashMap: MutableMap<String, String> = HashMap()
        accountId.let {
            if (it != null && it != "-1") {
                hashMap["accountId"] = accountId.toString()
            }
        }
        cardType.let {
            if (it != "-1" && it != null) {
                hashMap["cardType"] = it
            }
        }

        isUsed.let {
            if (it != "-1" && it != null) {
                hashMap["isUsed"] = it
            }
        }

        operationType.let {
            if (it != "-1" && it != null) {
                hashMap["operationType"] = it
            }
        }

        hashMap["currentPage"] = currentPage().toString()
        hashMap["pageSize"] = pageSize().toString()

        selectedDevice?.let {
            hashMap["imei"] = it.id
        }

        endTime.let {
            if (it != 0L) {
                hashMap["endTime"] = (endTime / 1000).toString()
            }
        }
        startTime.let {
            if (it != 0L) {
                hashMap["startTime"] = (startTime / 1000).toString()
            }
        }

        hashMap["isTakeSub"] = "0"

        ApiService.get()
            .queryStatistics(hashMap)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ApiCallback<BaseBean<CardStaticBean?>>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onError(errorMsg: String) {
                    // A failed request resets the totals to zero instead of leaving stale figures
                    // from earlier filters.
                    setBalanceSummary("0", "0")
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(cardStaticResponse: BaseBean<CardStaticBean?>?) {
                    // A response with null data is shown as zero totals.
                    if (cardStaticResponse?.data != null) {
                        setBalanceSummary(
                            cardStaticResponse.data?.income,
                            cardStaticResponse.data?.expenditure
                        )
                    } else {
                        setBalanceSummary("0", "0")
                    }
                }
            })
    }

    private fun loadData() {
        loadJournalPage()
        loadStatistics()
    }

    /**
     * 搜索列表弹窗显示
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateEmptyState() {
        // The popup is shown only when the search returned devices and the box still holds text.
        // It is hidden if a result arrives after the text was cleared.
        ViewUtils.toggleEmpty(
            this,
            binding?.emptyLayout,
            deviceList.isNotEmpty() && !keyword.isNullOrEmpty()
        )
        deviceAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun searchDeviceTask(keyword: String?) {
        // bindLoading shows a loading indicator for the request. The callback gets the keyword it
        // searched for along with this fragment.
        ApiService.get()
            .searchDevice(keyword.toString())
            .compose(RxUtils.bindLoading(context()))
            .subscribe(DeviceSearchCallback(keyword, this, context()))
    }

    private fun fillKeywordFromDevice() {
        selectedDevice?.run {
            binding?.searchInput?.setTextNoAfterTextChanged("$name($id)")
        }
    }

    /**
     * Null or empty text, or an empty keyword, is returned unchanged.
     */
    private fun highlightKeyword(text: String?): CharSequence? {
        if (text.isNullOrEmpty()) {
            return text
        }
        if (keyword.isNullOrEmpty()) {
            return text
        }
        // Every case-sensitive occurrence is wrapped in a font tag for Html.fromHtml. For example,
        // "AB12AB" with keyword "AB" gets both occurrences coloured, while "ab12" is left plain.
        return text.replace(
            keyword.toString(),
            "<font color='#0084FF'>$keyword</font>",
            ignoreCase = false
        )
    }

    /**
     * Formats both totals into a single line, for example "12" and "3" give the income label
     * followed by ": 12", three spaces, then the expenditure label followed by ": 3".
     */
    private fun setBalanceSummary(charging: String?, retreat: String?) {
        binding?.summaryText?.text = String.format(
            ColorResolver.ResourceUtils.getString(R.string.InReal) + ": %s   " + ColorResolver.ResourceUtils.getString(
                R.string.ExitReal
            ) + ": %s", charging, retreat, Locale.ENGLISH
        )
    }

    /**
     * Returns false after closing a visible search popup and true otherwise, so the caller can
     * handle back only when no popup was open.
     */
    fun handleBackPress(): Boolean {
        if (binding?.emptyLayout?.visibility == View.VISIBLE) {
            ViewUtils.toggleEmpty(this, binding?.emptyLayout, false)
            return false
        }
        return true
    }
}
