/*
 * Shows a bottom-sheet dialog that lists accounts loaded page by page from AccountApi, and lets
 * the user delete an account or open the password change screen for it. The constructor supplies
 * the context and API. buildDialog must run before show, because it creates the dialog, adapter
 * and refresh listener that the other methods reach through nullable fields. Pull-to-refresh and
 * load-more both go through loadAccounts, which hands each page to a callback that edits the
 * shared accounts list, then toggles load-more and ends the refresh animation. Deletion asks for
 * confirmation, removes matching rows locally on success, and logs out when the deleted account is
 * the stored login account.
 */
package com.ww.tracknew.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.AccountApi
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ww.appcore.bean.AccountLoginBean
import com.ww.track.R
import com.ww.track.activity.ModifyPasswordActivity
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.track.widget.MaxSizeHeightRecyclerView
import common.AppConfig
import basedialog.CommonDialog
import loading.LoadingView
import com.blankj.utilcode.util.ScreenUtils
import dialog.DialogBuilder

/**
 * 账号管理弹窗：分页加载账号列表，支持删除账号和跳转修改密码。
 */
class DialogLoginAccountHelper {

    var context: Context? = null
    /**
     * Page number sent to the server, starting at 1; onRefresh resets it and onLoadMore increments
     * it before each request.
     */
    private var pageIndex = 1
    /**
     * Page size sent to the server; a returned page shorter than this turns load-more off.
     */
    var pageSize = 20
    private var recyclerView: MaxSizeHeightRecyclerView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var dialog: CommonDialog? = null
    var keyword: String? = null
    /**
     * Backing list handed to the adapter; it is changed in place and followed by notify calls, so
     * replacing the instance would detach it from the adapter.
     */
    val accounts = ArrayList<AccountLoginBean>()
    private var adapter: AppCommonAdapter<AccountLoginBean>? = null
    private var accountApi: AccountApi
    private var contentView: View? = null
    var loadingDialog: LoadingView? = null

    // 账号列表项绑定
    private object AccountItemBinder : (MineBaseViewHolder, AccountLoginBean) -> Unit {
        override fun invoke(holder: MineBaseViewHolder, bean: AccountLoginBean) {
            bindItem(holder, bean)
        }

        private fun bindItem(holder: MineBaseViewHolder, bean: AccountLoginBean) {
            holder.setText(R.id.tvItemText, bean.account)
            holder.addOnClickListener(R.id.btnItemDelete)
            holder.addOnClickListener(R.id.btnItemChangePsw)
        }
    }

    /**
     * Copies list into accounts (null leaves it empty), then builds the dialog and wires the list
     * and the refresh handlers; returns this so show can be chained.
     */
    @SuppressLint("WrongConstant")
    fun buildDialog(list: List<AccountLoginBean>?): DialogLoginAccountHelper {
        accounts.clear()
        list?.let {
            accounts.addAll(it)
        }
        dialog = CommonDialog.Builder(context, R.style.common_dialog)
                .setContentView(R.layout.dialog_login_account_manager)
                .setDimAmount(0.6f)
                .setAnimations(R.style.BottomDialogAnimation)
                .create()

        dialog?.setOnClickListener(R.id.imgClose) {
            dialog?.dismiss()
        }

        recyclerView = dialog?.find(R.id.recyclerView) as MaxSizeHeightRecyclerView
        contentView = dialog?.find(R.id.root_layout)

        recyclerView?.setDefaultMaxSize(-1)

        adapter = createAdapter(
            recyclerView, accounts, R.layout.fragment_login_account_item, AccountItemBinder
        ) { view, position, bean, adapter ->
            when (view.id) {
                R.id.btnItemChangePsw -> {
                    openModifyPassword(bean.userId, bean.account)
                }
                R.id.btnItemDelete -> showDeleteConfirm(bean.userId, bean.account)
                else -> {
                }
            }
            // Rebinds the tapped row after either action.
            adapter.notifyItemChanged(position)
        }

        refreshLayout = dialog?.find(R.id.refreshLayout) as SmartRefreshLayout

        refreshLayout?.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
            // 加载下一页
            @SuppressLint("NotifyDataSetChanged")
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                // The page number is raised before the request so the next page is fetched; if the
                // callback gets null the increment is undone so a retry asks for the same page.
                // Example: on page 2, load-more requests page 3, and on failure pageIndex goes
                // back to 2.
                pageIndex++
                loadAccounts { list ->
                    if (list == null) pageIndex--
                    list?.let { accounts.addAll(it) }
                    adapter?.notifyDataSetChanged()
                }
            }

            // 从第一页重新加载
            @SuppressLint("NotifyDataSetChanged")
            override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                pageIndex = 1
                // Refresh replaces the whole list; when the callback gets null the list is left
                // empty.
                loadAccounts { list ->
                    accounts.clear()
                    list?.let { accounts.addAll(it) }
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        dialog?.setGravity(Gravity.BOTTOM)
        dialog?.setWidth(ScreenUtils.getScreenWidth())
        // Lets the dialog window draw under a translucent navigation bar; any exception is only
        // printed.
        val window: Window? = dialog?.window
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
        return this
    }

    fun openModifyPassword(realUserId: String?, account: String?) {
        // Compares with the stored "accountName" to tell the password screen whether the signed-in
        // account is being changed; a null realUserId opens nothing.
        val isLoginAccount = TextUtils.equals(account, AppConfig.getInstance().getString("accountName"))
        realUserId?.let {
            val args = Bundle()
            args.putString("realUserId", it)
            args.putBoolean("isLoginAccount", isLoginAccount)
            AppNavigator.startActivityAndFinish(context, ModifyPasswordActivity::class.java, false, args)
        }
    }

    /**
     * Shows a titled confirmation and runs result only when the positive button is pressed.
     */
    fun showConfirm(content: String?, result: () -> Unit) {
        DialogBuilder(context).build()
                .setTitle(ColorResolver.getString(R.string.dialog_setting_title))
                .setMessage(content)
                .setPositiveButton { result.invoke() }.show()
    }

    /**
     * A null list (failed request) keeps load-more on so the user can retry; a short page counts
     * as the last one. Example: with pageSize 20, a page of 7 turns load-more off and a page of 20
     * keeps it on.
     */
    fun updateLoadMoreState(list: List<AccountLoginBean>?) {
        when {
            list == null -> refreshLayout?.setEnableLoadMore(true)
            list.size < pageSize -> refreshLayout?.setEnableLoadMore(false)
            else -> refreshLayout?.setEnableLoadMore(true)
        }
    }

    /**
     * Ends both animations, since either a refresh or a load-more may have started the request.
     */
    fun finishRefresh() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /**
     * Attaches a vertical LinearLayoutManager and an adapter over list itself, so a child click
     * looks up list[position] in the same list the caller edits; context must be non-null.
     */
    fun <T> createAdapter(view: RecyclerView?, list: ArrayList<T>, layoutId: Int,
                          bindItem: (MineBaseViewHolder, T) -> Unit,
                          onItemChildClick: ((view: View, position: Int, bean: T, adapter: AppCommonAdapter<T>) -> Unit)?): AppCommonAdapter<T> {
        val ctx = context!!
        val commonAdapter = object : AppCommonAdapter<T>(layoutId, list) {
            init {
                view?.layoutManager = LinearLayoutManager(ctx)
                view?.adapter = this
                setOnItemChildClickListener { _, childView, position ->
                    onItemChildClick?.invoke(childView, position, list[position], this)
                }
            }

            override fun convert(helper: MineBaseViewHolder, item: T) {
                bindItem(helper, item)
            }
        }
        return commonAdapter
    }

    /**
     * With init true the load restarts at page 1; after the response, load-more state and the
     * refresh animation are updated whatever the outcome.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun loadAccounts(init: Boolean = false, callback: (List<AccountLoginBean>?) -> Unit) {
        // init 为 true 时从第一页开始加载
        if (init) pageIndex = 1
        accountApi.getAccountList(keyword, pageIndex.toString(), pageSize.toString()) { code, data, msg ->
            if (code == 0 && data != null) {
                // On success the callback runs only when the page body is non-null; on error it
                // always gets null.
                data.data?.let { callback.invoke(it as List<AccountLoginBean>?) }
                updateLoadMoreState(data.data as List<AccountLoginBean>?)
                finishRefresh()
            } else {
                callback.invoke(null)
                updateLoadMoreState(null)
                finishRefresh()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun deleteAccount(realUserId: String?, account: String?) {
        loadingDialog?.showLoading()
        realUserId?.let {
            accountApi.deleteAccount(it) { code, data, msg ->
                loadingDialog?.hideLoading()
                if (code == 0) {
                    accounts.removeAll { bean -> bean.userId == realUserId }
                    adapter?.notifyDataSetChanged()
                    // 删除的是当前登录账号时退出登录
                    if (TextUtils.equals(account, AppConfig.getInstance().getString("accountName"))) {
                        // The cast requires context to be an Activity.
                        AppNavigator.logout(context as Activity)
                    }
                    ToastUtils.showShort(ColorResolver.getString(R.string.toast_delete_accounts_success))
                } else {
                    ToastUtils.showShort(msg)
                }
            }
        }
    }

    fun showDeleteConfirm(realUserId: String?, account: String?) {
        // The message is the delete-account string resource formatted with a fixed argument.
        DialogBuilder(context).build()
                .setTitle(ColorResolver.getString(R.string.dialog_setting_title))
                .setMessage(String.format(ColorResolver.getString(R.string.dialog_delete_account)!!, "Aa123456%"))
                .setPositiveButton { deleteAccount(realUserId, account) }
                .show()
    }

    fun show() {
        contentView?.viewTreeObserver?.let {
            // After the first layout pass, sizes the list to the first row's height times the row
            // count, capped at 10. Example: 3 rows of 120px give 360px; 15 rows give 1200px. If no
            // row is laid out, the height stays unchanged. The listener removes itself so this
            // runs once.
            it.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 列表高度最多按 10 项计算
                    val count = if (accounts.size >= 10) 10 else accounts.size
                    val childAt = recyclerView!!.getChildAt(0)
                    if (childAt != null) {
                        val height: Int = childAt.height * count
                        val params = recyclerView!!.layoutParams
                        params.height = height
                        recyclerView!!.layoutParams = params
                    }
                    contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
        }
        dialog?.show()
        // Rebinds the list after showing so that rows exist for the layout listener to measure.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Stores the context and creates the AccountApi used for loading and deleting.
     */
    constructor(mContext: Context) {
        context = mContext
        accountApi = AccountApi(mContext)
    }
}
