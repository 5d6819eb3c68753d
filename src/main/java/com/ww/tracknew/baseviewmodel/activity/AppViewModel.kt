/*
 * Base class for screen view models that bind themselves into a data-binding layout and drive
 * toolbar, status bar, navigation and loading-dialog behaviour through the attached view
 * interface. attach must run first, because it fills the lateinit viewIF and mContext that nearly
 * every other method reads; calling them earlier throws UninitializedPropertyAccessException.
 * After binding, attach calls the subclass hook onViewAttached and then resetAppbar.
 * setTitleBarStyle stores a ToolBarConfig that the no-argument setStatusBar later reapplies.
 */
package com.ww.tracknew.baseviewmodel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModel
import com.bigyu.dialoglibrary.LoadingDialogUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.ww.baselibrary.uitls.ArouterUtils
import com.ww.baselibrary.widget.MineToolBar
import com.ww.baselibrary.widget.toolbar.ToolBarConfig
import com.ww.track.R
import com.ww.track.aop.annotation.PermissionCanceled
import com.ww.track.aop.annotation.PermissionDenied
import com.ww.track.aop.permission.bean.CancelInfo
import com.ww.track.aop.permission.bean.DenyInfo
import com.ww.tracknew.baseviewmodel.resouce.RefreshLayoutHelper
import com.ww.tracknew.baseviewmodel.resouce.RefreshLayoutInterface
import com.ww.tracknew.baseviewmodel.resouce.ResourcesDelegate
import com.ww.tracknew.baseviewmodel.resouce.ResourcesHelper

/**
 * Resource lookups are delegated to the shared ResourcesHelper object, while each instance creates
 * its own RefreshLayoutHelper for refresh-layout behaviour.
 */
abstract class AppViewModel<V : ViewInterface<*>> :
    ViewModel(),
    LayoutId,
    ResourcesDelegate by ResourcesHelper,
    LifeCycle,
    RefreshLayoutInterface by RefreshLayoutHelper() {

    lateinit var viewIF: V
    private var resource: ResourcesHelper? = null
    protected lateinit var mContext: Context

    /**
     * Holds the last config given to setTitleBarStyle; it is null until then, so setStatusBar()
     * does nothing before it is set.
     */
    private var toolBarConfig: ToolBarConfig? = null

    /**
     * Stays null until attach, so show and dismiss are silent no-ops before then.
     */
    protected var loadingDialogUtils: LoadingDialogUtils? = null

    /**
     * The cast to V is unchecked. executePendingBindings applies the new variable at once, so
     * views are already bound when onViewAttached runs.
     */
    open fun attach(viewInterface: ViewInterface<*>) {
        viewIF = viewInterface as V
        mContext = viewIF.mContext
        // 2 是绑定布局中 ViewModel 变量的 id
        viewIF.binding.setVariable(2, this)

        viewIF.binding.executePendingBindings()

        loadingDialogUtils = LoadingDialogUtils(viewIF.mContext)

        onViewAttached(viewIF.binding.root)
        resetAppbar()
    }

    abstract fun onViewAttached(view: View)

    override fun onResume() {}
    override fun onPause() {}
    override fun onStop() {}
    override fun onDestroy() {}

    protected fun show() {
        loadingDialogUtils?.show()
    }

    protected fun dismiss() {
        loadingDialogUtils?.dismiss()
    }

    /**
     * The req value is passed to the router as a request code.
     */
    protected fun jump2next(path: String, bundle: Bundle? = null, req: Int) {
        ArouterUtils.getInstance().navigation(viewIF.mContext, path, bundle, req)
    }

    open fun jump2next(path: String, bundle: Bundle? = null) {
        ArouterUtils.getInstance().navigation(viewIF.mContext, path, bundle)
    }

    protected fun jump2nextClearTop(path: String, bundle: Bundle? = null) {
        ArouterUtils.getInstance()
            .navigationWithClearTop(viewIF.mContext, path, bundle)
    }

    /**
     * A null config returns the toolbar unchanged but also clears the stored config. A null
     * toolbar skips the whole chained call, yet the status bar is still configured.
     */
    protected fun setTitleBarStyle(toolBarConfig: ToolBarConfig?, baseToolbar: MineToolBar?): MineToolBar? {
        this.toolBarConfig = toolBarConfig
        if (toolBarConfig == null) return baseToolbar

        baseToolbar?.setLeftIcon(toolBarConfig.finishIcon)?.setLeftVisiable(if (toolBarConfig.finishVisiable) View.VISIBLE else View.GONE)
            ?.setBarTitle(toolBarConfig.titleTxtColor, toolBarConfig.titleTxt)
            ?.setStatusbarTopMargin(toolBarConfig.setFitsSystemWindows)
            ?.setRightClickListener(toolBarConfig.barRightClickListener)
            ?.setBarRight(toolBarConfig.barRightTextColor, toolBarConfig.barRightText, toolBarConfig.barRightTextVisiable)
            ?.setBarRightTextSize(toolBarConfig.barRightTextSize)
            ?.setBackgroundColor(getColor(toolBarConfig.toolbarBg))

        // 适配状态栏
        setFitsSystemWindows(toolBarConfig.setFitsSystemWindows)
        // 设置状态栏颜色
        setStatusBar(toolBarConfig.statusBarColor, toolBarConfig.statusBarColorChange, toolBarConfig.statusBarWordColorChange)
        return baseToolbar
    }

    // 状态栏高度，取不到时为 0
    open fun getStatusBarHeight(): Float {
        val resources = viewIF.mContext.resources
        // The dimension is looked up by name from the platform package; getDimension returns
        // pixels, so 24dp at density 3 gives 72f.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimension(resourceId) else 0f;
    }

    /**
     * Only adds top padding; passing false leaves any padding set earlier in place.
     */
    protected open fun setFitsSystemWindows(fitsSystemWindows: Boolean) {
        val mContentView = viewIF.mActivity.findViewById<ViewGroup>(R.id.content)
        if (fitsSystemWindows) {
            mContentView.setPadding(0, getStatusBarHeight().toInt(), 0, 0)
        }
    }

    protected fun setStatusBar() {
        toolBarConfig?.let {
            setStatusBar(it.statusBarColor, it.statusBarColorChange, it.statusBarWordColorChange)
        }
    }

    /**
     * colorStatusBar is a colour resource id, not a colour value. On API 23+ with
     * useStatusBarColor, the flags are overwritten, which drops LAYOUT_STABLE and requests dark
     * status bar icons.
     */
    protected open fun setStatusBar(colorStatusBar: Int, useThemestatusBarColor: Boolean, useStatusBarColor: Boolean) {

        /** 透明状态栏 */
        val window = viewIF.mActivity.window

        val resources = viewIF.mActivity.resources

        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            // 布局延伸到状态栏下方
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (useThemestatusBarColor) {
                window.statusBarColor = resources.getColor(colorStatusBar)
            } else {
                window.statusBarColor = Color.TRANSPARENT//Transparent color
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and 20 get a translucent status bar instead of a set colour; below 19 nothing
            // changes.
            val attributes = window.attributes
            attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        }

        // 修改字体
        if (Build.VERSION.SDK_INT >= 23 && useStatusBarColor) {
            // 状态框字体颜色
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    protected fun finish() {
        viewIF.mActivity.finish()
    }

    open fun copyText(str: String) {
        ClipboardUtils.copyText(str)
        ToastUtils.showShort("已复制")
    }

    /**
     * The new activity is started before the current one is finished, so when isFinish is true the
     * user cannot go back to this screen.
     */
    open fun moveTo(clazz: Class<*>, isFinish: Boolean) {
        viewIF.mActivity.startActivity(Intent(viewIF.mActivity, clazz))
        if (isFinish) {
            viewIF.mActivity.finish()
        }
    }

    /**
     * Empty hook called last in attach, after onViewAttached; subclasses override it to adjust the
     * app bar.
     */
    open fun resetAppbar() {
    }

    /**
     * 权限被拒绝时提示
     */
    @PermissionDenied
    fun denied(denyInfo: DenyInfo) {
        ToastUtils.showShort(this.mContext.getString(R.string.rs10098))
    }

    /**
     * Shows the same message as denied, so users see no difference between cancelling and denying
     * a permission.
     */
    @PermissionCanceled
    fun cancel(cancelInfo: CancelInfo) {
        ToastUtils.showShort(this.mContext.getString(R.string.rs10098))
    }

}
