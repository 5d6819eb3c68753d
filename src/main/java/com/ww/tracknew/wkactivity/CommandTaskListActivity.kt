/*
 * Lists the account's command tasks page by page in a RecyclerView backed by the tasks list, which
 * loadTasks fills from the server. Pull to refresh sets page to 1 and load more increments it, and
 * each then calls loadTasks. The reply for page 1 replaces the list, and replies for later pages
 * are appended to it. Load more is turned off once a page brings fewer than PAGE_SIZE records.
 * Tapping a task's row opens CommandTaskHistoryActivity with tab 0 and the task's id and command
 * name.
 */
package com.ww.tracknew.wkactivity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import api.ApiObserver
import api.ApiService
import api.RxUtils
import app.ui.Page
import app.widget.ToolbarController
import com.blankj.utilcode.util.TimeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.ww.appcore.bean.CommandTaskBean
import com.ww.track.R
import com.ww.track.base.BaseActivity
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import java.text.SimpleDateFormat

/**
 * The instruction tasks of the account (one instruction sent to many devices), newest first and
 * paged (pull to refresh, load more); a task opens its per-device results
 * (CommandTaskHistoryActivity with tab, id and commandName).
 */
class CommandTaskListActivity : BaseActivity() {

    /**
     * Backing list handed to the adapter. loadTasks changes this same instance in place and then
     * notifies the adapter, so it must never be reassigned.
     */
    private val tasks = ArrayList<CommandTaskBean>()
    private var adapter: AppCommonAdapter<CommandTaskBean>? = null
    /**
     * 1-based page sent as currentPage. The refresh listener sets it before loadTasks reads it,
     * and onFailure steps it back after a failed load more.
     */
    private var page = 1
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var emptyView: TextView

    override fun getLayoutId(): Int = R.layout.activity_command_list

    override fun initViews() {
        ToolbarController(this, ActivityCompat.requireViewById<Toolbar>(this, R.id.toolbar)).apply {
            setBackEnabled(true)
            setTitle(getResString(R.string.command_task_title))
        }
        refreshLayout = ActivityCompat.requireViewById(this, R.id.refresh_layout)
        emptyView = ActivityCompat.requireViewById(this, R.id.tv_task_empty)
        adapter = RecyclerViewAdapterHelper.createAdapter(
            this, ActivityCompat.requireViewById<RecyclerView>(this, R.id.recycler_view), tasks, R.layout.item_command_task,
            { holder, task ->
                holder.setText(R.id.tv_task_name, task.commandName)
                holder.setText(R.id.tv_task_content, task.content)
                // sendTime is in seconds and is multiplied by 1000 for millis2String. For example,
                // 1700000000 becomes 1700000000000 ms, formatted in the device's default time
                // zone.
                holder.setText(R.id.tv_task_time,
                    TimeUtils.millis2String(task.sendTime * 1000L, SimpleDateFormat("yyyy-MM-dd HH:mm:ss")))
                // The progress text gets finished and total device counts as format arguments, for
                // example 3 and 10.
                holder.setText(R.id.tv_task_progress,
                    getString(R.string.command_task_progress, task.finishNum, task.deviceNum))
                // The click is registered on layout_task, and the second lambda receives that
                // row's task and opens its history.
                holder.addOnClickListener(R.id.layout_task)
            },
            { _, _, task, _ -> openHistory(task) }
        )
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(layout: RefreshLayout) {
                // Going back to page 1 makes onSuccess clear the list instead of appending to it.
                page = 1
                loadTasks()
            }

            override fun onLoadMore(layout: RefreshLayout) {
                // The page is advanced before the request, and onFailure undoes this if the load
                // fails.
                page++
                loadTasks()
            }
        })
        // The first load runs with page still 1.
        loadTasks()
    }

    private fun loadTasks() {
        val params = HashMap<String, Any>()
        params["currentPage"] = page
        params["pageSize"] = PAGE_SIZE
        // The page is captured when the request is made, so the callback treats the reply as the
        // page it asked for even if a refresh has changed page in the meantime.
        val asked = page
        ApiService.getInstance().getCommandTasks(params)
            .compose(RxUtils.applySchedulers(this))
            .subscribe(object : ApiObserver<Page<CommandTaskBean>>(this, asked == 1) {
                override fun onSuccess(result: Page<CommandTaskBean>) {
                    val records = result.records ?: emptyList()
                    // Only a first-page reply clears the list, and later pages append to it.
                    if (asked == 1) tasks.clear()
                    tasks.addAll(records)
                    adapter?.notifyDataSetChanged()
                    // Both indicators are finished because either gesture may have started this
                    // load.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    // A short page, for example 12 of 20, ends paging. A full page keeps load more
                    // on, and if no further records exist, the next load returns 0 and turns it
                    // off.
                    refreshLayout.setEnableLoadMore(records.size >= PAGE_SIZE)
                    // Visibility depends on the whole accumulated list, not only on this reply.
                    emptyView.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
                }

                override fun onFailure(errorMsg: String) {
                    // A failed load more is rolled back only while page still equals the page
                    // asked. For example, if page 3 fails, page goes back to 2 so the next load
                    // more asks for 3 again. If a refresh has already reset page to 1, page is
                    // left alone.
                    if (asked > 1 && page == asked) page--
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    showToast(errorMsg)
                }
            })
    }

    private fun openHistory(task: CommandTaskBean) {
        val intent = Intent(this, CommandTaskHistoryActivity::class.java)
        intent.putExtra("tab", 0)
        intent.putExtra("id", task.id)
        intent.putExtra("commandName", task.commandName)
        startActivity(intent)
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
