/*
 * Shows a full-width dialog of ad web pages that page horizontally, snapping to one item at a
 * time, with a dot indicator. show builds the dialog, draws the indicator and wires up a
 * RecyclerView whose adapter loads each ad URL into a WebView and records that view in webViews. A
 * scroll listener redraws the indicator when paging stops. Dismissing the dialog clears the dialog
 * field, destroys the recorded WebViews and then runs the stored callback.
 */
package com.ww.tracknew.utils.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import b8.AppStorage
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.track.R
import com.ww.appcore.bean.CommonAdBean
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.track.widget.CommonAdWebView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import basedialog.CommonDialog
import device.DeviceCapabilityChecker
import ua.UrlConfig
import x4.AdapterHelper

class CommonAdHelper(var context: Context?) {
    var dialog: CommonDialog? = null
    var adapter: AppCommonAdapter<CommonAdBean>? = null
    var webViews: ArrayList<WebView> = ArrayList()
    var callback: (() -> Unit)? = null

    companion object {
        @JvmStatic
        fun getDeviceToken():String? {
            // Both keys are read on every call; DeviceCapabilityChecker.isSupported picks
            // deviceToken, otherwise deviceToken_fcm is returned.
            val token = AppStorage.store().getString("deviceToken")
            val fcmToken = AppStorage.store().getString("deviceToken_fcm")
            return if (DeviceCapabilityChecker.isSupported()) token else fcmToken
        }
    }
    fun View.setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun show(data: List<CommonAdBean>?, callback: (() -> Unit)?) {
        // Copying into a new list keeps the adapter off the caller's list; null or empty data
        // returns before the callback is stored.
        val newData = ArrayList<CommonAdBean>()
        data?.let { newData.addAll(it) }
        if (newData.isEmpty()) {
            return
        }
        // While a dialog is showing, a second call is ignored and its callback is dropped.
        if (dialog?.isShowing == true) {
            return
        }
        this.callback = callback
        dialog = CommonDialog.Builder(context)
            .setLayout(R.layout.dialog_common_ad)
            .setCanceledOnTouchOutside(true)
            .setWidth(ScreenUtils.getScreenWidth())
            .setStyle(R.style.MapDialogFullscreen)
            .build()
        dialog?.let {
            it.setGravity(Gravity.CENTER_HORIZONTAL)
            it.setOnClick(R.id.common_btn_close) {
                dialog?.dismiss()
            }
        }
        // Clearing the field lets the next show build a new dialog; the WebViews are destroyed to
        // release them, and the callback runs last.
        dialog?.setOnDismissListener { di ->
            dialog = null
            webViews.forEach {
                it?.destroy()
            }
            webViews.clear()
            this.callback?.invoke()
        }
        // Drawn with page 0 selected; the dialog must already be built, because the non-null cast
        // throws if ll_indicator is not found.
        buildIndicator(newData.size, 0)

        val rlViewPager = dialog?.getView(R.id.rl_view_pager) as RecyclerView?
        initRecyclerView(rlViewPager, newData)

        PagerSnapHelper().attachToRecyclerView(rlViewPager)
        // Up to 15 scrolled-off items stay in the view cache, so swiping back to them reuses the
        // bound WebView without rebinding and reloading its URL.
        rlViewPager?.setItemViewCacheSize(15)
        dialog?.show()
    }

    fun buildIndicator(count: Int, currentItem: Int) {
        val llIndicator = dialog?.getView(R.id.ll_indicator) as LinearLayout
        llIndicator.removeAllViews()
        // With one ad or none the indicator is hidden; for one ad a dot is still added, just not
        // visible.
        llIndicator.setVisible(count > 1)
        //  数量大于0
        for (i in 0 until count) {
            val view = TextView(context)
            var lp: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(
                    SizeUtils.dp2px(6f),
                    SizeUtils.dp2px(6f)
                )
            // For count 3 and currentItem 1 this gives views of 6x6 dp, 20x6 dp and 6x6 dp, each
            // with 3 dp margins on both sides.
            if (currentItem != i) {
                //未选中
                view.setBackgroundResource(R.drawable.bg_dot)
            } else {
                //选中
                lp = LinearLayout.LayoutParams(
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(6f)
                )
                view.setBackgroundResource(R.drawable.bg_dot_light)
            }
            //设置点之间的间距
            lp.marginStart = SizeUtils.dp2px(3f)
            lp.marginEnd = SizeUtils.dp2px(3f)
            view.layoutParams = lp
            //添加到LinearLayout
            llIndicator.addView(view)
        }
    }


    fun initRecyclerView(viewPager: RecyclerView?, data: ArrayList<CommonAdBean>) {
        // context must be non-null here.
        adapter = object : AppCommonAdapter<CommonAdBean>(context!!, R.layout.item_common_ad, data) {
            @SuppressLint("ClickableViewAccessibility")
            override fun bindItem(viewHolder: MineBaseViewHolder, item: CommonAdBean) {
                val webView = viewHolder.getView<CommonAdWebView>(R.id.webview)
                val progress = viewHolder.getView<ProgressBar>(R.id.pb)
                webView?.setProgressBar(progress)
                // A null or empty id loads nothing into the WebView.
                buildAdUrl(item.id)?.let {
                    webView?.loadUrl(it)
                }
                // Recycled holders rebind the same WebView, so this check keeps each one listed
                // once for destroying on dismiss.
                if (!webViews.contains(webView)) {
                    webViews.add(webView)
                }
                viewHolder.addOnClickListener(R.id.common_btn_close)
                viewHolder.addOnClickListener(R.id.common_btn_yes)
            }

            /**
             * id通过设备token 生成url
             */
            fun buildAdUrl(id: String?): String? {
                if (TextUtils.isEmpty(id)) {
                    return null
                }
                val deviceToken = getDeviceToken()
                // id is the format argument for UrlConfig.baseUrl plus UrlConfig.adPath, and the
                // token is appended as the only query parameter; a null token is appended as the
                // text null.
                var url = String.format(UrlConfig.baseUrl + UrlConfig.adPath, id) + "?deviceToken=" + deviceToken
                return url
            }

            override fun onItemViewClick(view: View, position: Int) {
                super.onItemViewClick(view, position)
            }

            override fun onChildViewClick(view: View, position: Int) {
                super.onChildViewClick(view, position)
                val item = getItem(position)
                when (view.id) {
                    R.id.common_btn_close -> {
                        dialog?.dismiss()
                    }
                    R.id.common_btn_yes -> {
                        try {
                            // A null link, or no app for the URI, throws inside the try and is
                            // ignored; the dialog is dismissed either way.
                            val uri = Uri.parse(item?.link)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            mContext?.startActivity(intent)
                        } catch (e: Exception) {
                        }
                        dialog?.dismiss()
                    }
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineBaseViewHolder {
                return super.onCreateViewHolder(parent, viewType) as MineBaseViewHolder
            }

            override fun onBindViewHolder(viewHolder: MineBaseViewHolder, position: Int) {
                super.onBindViewHolder(viewHolder, position)
            }

            override fun bindAdapter(context: Context, adapter: RecyclerView.Adapter<MineBaseViewHolder>) {
                // Stable ids are off and the empty view is disabled; the RecyclerView attached is
                // the viewPager passed to initRecyclerView.
                setHasStableIds(false)
                isUseEmpty(false)
                AdapterHelper.bindRecyclerView(context, viewPager, false, adapter)
            }


        }
        viewPager?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Assumes the RecyclerView's layout manager is a LinearLayoutManager; any other
                // type makes this cast throw.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Only when scrolling is idle, after the snap settles, is the fully visible page
                // known; it is -1 when no page is fully visible, which leaves every dot
                // unselected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val firstVisibleItemPosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    buildIndicator(data.size, firstVisibleItemPosition)
                }
            }
        })
    }


}
