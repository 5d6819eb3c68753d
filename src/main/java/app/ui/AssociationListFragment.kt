/*
 * Shows a paged, filterable list of association entries loaded through ApiService, and lets the
 * user delete, edit, open the event log of, or switch each entry on or off. onViewCreated builds
 * the toolbar icons, then creates the dialogs, the adapter and the listeners, and sends the first
 * request. Every list load goes through requestList. It reads the shared filter fields (startTime,
 * endTime, state, eventName) and the current page, and its results land in records, which is the
 * list the adapter displays. A delete reloads the list, while a toggle edits the row in place.
 */
package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.widget.ToolbarController
import base.BaseFragment
import base.ViewBinder
import com.blankj.utilcode.util.ToastUtils
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.AssociationAddBean
import com.ww.appcore.bean.BaseBean
import com.ww.appcore.bean.ListResult
import com.ww.track.R
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.track.widget.SwitchButton
import com.ww.tracknew.utils.ResourceUtils
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import com.ww.tracknew.wkactivity.AssociationAddActivity
import com.ww.tracknew.wkactivity.AssociationEventLogListActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import databinding.AssociationListBinding
import dialog.ConfirmDialog
import dialog.DateFilterDialog
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.blankj.utilcode.util.KeyboardUtils
import api.ApiObserver
import api.ApiService
import api.RxUtils
import ui.ViewUtils

/**
 * 联动列表
 */
class AssociationListFragment : BaseFragment<ViewBinder<AssociationListBinding>>() {

    /**
     * Taken from the host in onViewCreated and null before that, so each use goes through ?. and
     * does nothing while it is absent.
     */
    private var binding: AssociationListBinding? = null
    private var adapter: AppCommonAdapter<AssociationAddBean>? = null

    /**
     * Both 0 and -1 mean "no bound": requestList sends a time only when it is neither. Only the
     * filter dialog callback sets these values.
     */
    private var startTime:Long=0L
    private var endTime:Long=0L
    /**
     * -1 means no state filter. The filter dialog's type replaces it.
     */
    private var state =-1
    /**
     * Current name filter, written by the filter dialog, the search key and the text watcher.
     * requestList leaves it out when it is null or empty.
     */
    private var eventName:String?=null
    /**
     * The adapter is built on this same list, so changes to it show only after
     * notifyDataSetChanged.
     */
    private val records= arrayListOf<AssociationAddBean>()
    private var confirmDialog: ConfirmDialog? = null
    private var filterPopup: DateFilterDialog? = null

    override fun getLayoutId(): Int = R.layout.association_list
    fun initViews() {
    }

    override fun onViewCreated(view: View) {
        binding = bindingHost().getBinding()
        val activity = bindingHost().getActivity()
        // Throws ClassCastException if toolbarView is not a Toolbar.
        val toolbar = binding?.toolbarView as Toolbar

        val toolbarController = ToolbarController(activity, toolbar)
        toolbarController.showLeftIcon(true)
        toolbarController.setTitle(ResourceUtils.getString(R.string.association_control))
        toolbarController.getMenuContainer()?.run {

            // Clearing first leaves the container holding only the add, search and filter icons,
            // in that order.
            removeAllViews()
            ViewUtils.setVisible(this@AssociationListFragment, this, true)

            val addView = ImageView(fragmentContext()).apply {
                setPadding(5, 5, 5, 5)
                setImageResource(R.mipmap.ic_line_add)

                this@run.addView(this@apply)
            }
            ViewUtils.setOnClick(this@AssociationListFragment, addView) {
                // Opens the add screen with no bundle, unlike the edit path, which passes an id
                // and isEdit.
                launchActivity(AssociationAddActivity::class.java, false)
            }

            val searchView  = ImageView(fragmentContext()).apply {
                setPadding(5, 5, 5, 5)
                setImageResource(R.drawable.ic_search)

                this@run.addView(this@apply)
            }
            ViewUtils.setOnClick(this@AssociationListFragment, searchView) {
                // The keyboard is requested at once and again 100 ms later. The delayed call
                // re-reads binding when it runs.
                val searchEdit = binding?.searchEdit
                searchEdit?.run {
                    KeyboardUtils.showSoftInput(this)
                }
                ViewUtils.postDelayed(this@AssociationListFragment, 100L) {
                    binding?.searchEdit?.run {
                        KeyboardUtils.showSoftInput(this)
                    }

                }
            }

            // The name, state and time filter: the dialog initListeners prepares (no other control opens it).
            val filterView = ImageView(fragmentContext()).apply {
                setPadding(5, 5, 5, 5)
                setImageResource(R.drawable.ic_alarm_filter)
                this@run.addView(this@apply)
            }
            ViewUtils.setOnClick(this@AssociationListFragment, filterView) {
                // Prefills the dialog with the current name, or an empty text when there is none.
                filterPopup?.showWithText(eventName ?: "")
            }

        }

        // The order matters. initHelpers must run before initListeners, which registers on
        // filterPopup, and the adapter must exist before requestList notifies it. The first load
        // goes without the loading indicator.
        initData()
        initHelpers()
        initViews()
        initAdapter()
        initListeners()
        requestList(eventName)
    }

    fun initData() {

    }

    private fun initHelpers() {

        confirmDialog= ConfirmDialog(fragmentContext())
        filterPopup = DateFilterDialog(fragmentContext())
    }

    private fun initAdapter() {

        // The first lambda fills each row through bindItem. The second receives the child clicks
        // that bindItem registers and dispatches them by view id.
        adapter =RecyclerViewAdapterHelper.createAdapter(
            fragmentContext(),
            binding?.recyclerView,
            records,
            R.layout.association_list_item,
            { helper, item ->
                bindItem(helper, item)
            },
            { view, position, _, adp ->
                val data = adp.data[position] ?: return@createAdapter
                when (view.id) {
                    //删除
                    R.id.iv_delete_item -> {
                        // Deletion happens only after the user confirms. The cancel lambda does
                        // nothing.
                        confirmDialog?.showConfirm(
                            ResourceUtils.getString(R.string.confirm),
                            ResourceUtils.getString(R.string.delete_this_option),
                            {
                                requestDelete(data.id)

                            },
                            {

                            })
                    }
                    R.id.rl_edit -> {

                            val bundle = Bundle().apply {
                                // Edit passes the id under "id" with isEdit true, while history
                                // passes the id under "data".
                                putString("id", data.id)
                                putBoolean("isEdit", true)
                            }
                            launchActivity(
                                AssociationAddActivity::class.java, false,
                                bundle
                            )

                    }
                    R.id.rl_history -> {

                            val bundle = Bundle().apply {
                                putString("data", data.id)
                            }

                            launchActivity(
                                AssociationEventLogListActivity::class.java,
                                false,
                                bundle
                            )


                    }
                    R.id.sbv_active->{
                        // Sends the opposite of the current flag. For example, an item whose
                        // active reads as true sends "0" (switch off), and any other value sends
                        // "1".
                        val status= if (ViewUtils.isTrue(data.active)) "0" else "1"
                        requestToggleActive(data,status)
                    }

                    else -> {
                    }
                }})
    }

    private fun requestDelete(id: String?) {

        // On success this loading indicator is not hidden here. It is left to the reload that
        // autoRefresh starts, which runs onRefresh, sets page 1 and calls requestList.
        showLoading()
        ApiService.instance().deleteAssociation(id)
            .compose(RxUtils.applySchedulers(fragmentContext()))
            .subscribe(object :
                ApiObserver<BaseBean<String>>(fragmentContext(),false) {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(data: BaseBean<String>?) {
                    // Code 0 is success. Any other code toasts result, and a null body toasts the
                    // text "null" from the template.
                    if (data?.code == 0) {
                        binding?.refreshLayout?.autoRefresh()
                        ToastUtils.showShort(ResourceUtils.getString(R.string.deletion_successful))
                    } else {
                        hideLoading()
                        ToastUtils.showShort("${data?.result}")
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onError(errorMsg: String) {
                    hideLoading()
                    ToastUtils.showShort(errorMsg)
                }
            })
    }



    /**
     * 更改状态
     */
    private fun requestToggleActive(item: AssociationAddBean, active:String?) {

        // The map holds only "active", and only when it is non-null, so a null argument sends an
        // empty map.
        val map = hashMapOf<String,Any?>().apply {
            active?.let {
                put("active", active)
            }
        }
        showLoading()
        ApiService.instance().updateAssociation("${item.id}",map)
            .compose(RxUtils.applySchedulers(fragmentContext()))
            .subscribe(object :
                ApiObserver<BaseBean<String>>(fragmentContext(),false) {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(data: BaseBean<String>?) {
                    hideLoading()
                    if (data?.code == 0) {

                        // The row is updated locally instead of reloading the list. active becomes
                        // "0", or "1" when the sent value reads as true, and the toast text is
                        // chosen to match. notifyDataSetChanged then redraws every row, including
                        // its switch.
                        var msg=  ResourceUtils.getString(R.string.close_success)
                        item.active="0"
                        if (ViewUtils.isTrue(active)) {
                            item.active="1"
                            msg=ResourceUtils.getString(R.string.open_success)
                        }
                        adapter?.notifyDataSetChanged()

                        ToastUtils.showShort(msg)
                    } else
                        ToastUtils.showShort("${data?.result}")
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onError(errorMsg: String) {
                    hideLoading()
                    ToastUtils.showShort(errorMsg)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()

    }
    /**
     * 获取联动参数列表
     */
    private fun requestList(eventName:String?, showLoading:Boolean=false) {
        // Rebuilt on every call from the current fields, so page and filters reflect whatever the
        // listeners last set.
        val params= hashMapOf<String,Any?>().apply {
            this["currentPage"]=(currentPage())
            this["pageSize"]=(pageSize())
            // For example, a startTime of 0 (never filtered) or -1 is omitted, and any other value
            // is sent as is.
            if(startTime!=-1L&&startTime!=0L)
                this["startTime"]=(startTime)
            if(endTime!=-1L&&endTime!=0L)
                this["endTime"]=(endTime)
            if(state!=-1)
                this["state"]=(state)
            if (!eventName.isNullOrEmpty())
                this["eventName"]=(eventName)
        }
        // Only the filter dialog and the search key pass true. Refresh, load more, typing and the
        // first load pass false.
        if(showLoading) {
            showLoading()
        }
        ApiService.instance().getAssociationList(params)
            .compose(RxUtils.applySchedulers(fragmentContext()))
            .subscribe(object :
                ApiObserver<BaseBean<ListResult<AssociationAddBean>>>(fragmentContext(),false){
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: BaseBean<ListResult<AssociationAddBean>>?) {
                    finishRefresh()
                    // fillData receives the page and the shared records list, and the adapter is
                    // notified even for an empty page.
                    val dataList = data?.result?.records
                    fillData(dataList, records); adapter?.notifyDataSetChanged()
                    // When pageIsEmpty returns true, the method returns before hideLoading. Any
                    // exception from hideLoading is swallowed.
                    if (pageIsEmpty<AssociationAddBean?>(dataList)) return
                    try {
                        hideLoading()
                    } catch (e: Exception) {
                    }
                }

                override fun onError(errorMsg: String) {
                    // A failed load-more steps the page back, so the next load-more asks for the
                    // same page again. Page 1 is never decremented.
                    if (currentPage() > 1) setPage(currentPage() - 1)
                    finishRefresh()
                    parseErrorMsgToast(errorMsg)
                }
            })
    }


    fun onRestore(savedInstanceState: Bundle?) {

    }

    private fun finishRefresh() {
        // Both are finished because the request does not record whether a refresh or a load-more
        // started it.
        binding?.refreshLayout?.run { finishRefresh(); finishLoadMore() }
    }

    override fun onStop() {
        super.onStop()

    }

    private fun bindItem(helper: MineBaseViewHolder, item: AssociationAddBean) {

        helper.setText(R.id.tv_event_name, item.eventName)

        // Type "3" lists the instructions one per line. Other types list each trigger condition's
        // alarmTypeName, where an empty list gives empty text and a null name prints "null".
        if (item.conditionType == "3") {
            val msg = item.instructions.map { "$it" }.joinToString("\n")
            helper.setText(R.id.tv_event_condition, msg)
        } else {
            val msg =
                item.triggerConditions.map { "${it.alarmTypeName}" }
                    .joinToString("\n")
            helper.setText(R.id.tv_event_condition, msg)
        }
        helper.setText(R.id.tv_linked_number, item.relatedDevicesNum)
        helper.setText(R.id.tv_creator, item.operator)
        helper.setText(R.id.tv_create_date, item.operationTimeDesc)
        //开启
        val switchBtn = helper.getView<SwitchButton>(
            R.id.sbv_active
        )
        // The switch only mirrors item.active. The item's value changes only after the server
        // accepts the toggle in requestToggleActive.
        switchBtn.isChecked=(ViewUtils.isTrue(item.active))

        //删除、查看日志、编辑
        helper.addOnClickListener(R.id.iv_delete_item)
        helper.addOnClickListener(R.id.sbv_active)
        helper.addOnClickListener(R.id.rl_edit)
        helper.addOnClickListener(R.id.rl_history)
    }


    /**
     * 初始化相关事件
     */

    private fun initListeners() {

        filterPopup?.showDialog { title, type, startTime, endTime, _ ->
            eventName = title
            // The dialog's title, type and times replace the current filters, and one request is
            // then sent with the loading indicator. The page number goes back to 1.
            binding?.searchEdit?.setTextNoAfterTextChanged(title)
            binding?.searchEdit?.clearFocus()
            this@AssociationListFragment.startTime = startTime
            this@AssociationListFragment.state = type
            this@AssociationListFragment.endTime = endTime
            setPage(1)
            requestList(eventName,true)
        }
        //刷新状态布局界面
        binding?.refreshLayout?.setOnRefreshLoadMoreListener(object :  OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advances the page and keeps all current filters.
                nextPage()
                requestList(eventName=eventName)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh, and the autoRefresh after a delete, restart from page 1.
                setPage(1)
                requestList(eventName=eventName)
            }
        })


        //搜索 搜索框按键监听
        ViewUtils.setOnSearchListener(this, binding?.searchEdit) { text ->
            KeyboardUtils.hideSoftInput(bindingHost().getActivity())
            // The search key trims the text, resets to page 1 and shows the loading indicator.
            this@AssociationListFragment.eventName = text?.trim()
            setPage(1)
            requestList(this@AssociationListFragment.eventName,true)

        }
        //搜索 输入框文本监听
        binding?.searchEdit?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every text change trims the text and reloads page 1 without the indicator.
                // Pressing the search key afterwards sends a second request with the same name.
                eventName = s?.toString()?.trim()
                setPage(1)
                requestList(eventName)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }


            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
    }

}
