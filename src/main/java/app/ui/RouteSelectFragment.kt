/*
 * Shows a searchable, multi-select list of routes loaded from the server and returns the chosen
 * routes to the calling activity. readArguments supplies the previously checked ids, the title and
 * a tag, and initView then builds the toolbar, adapter and listeners before it starts loading.
 * Each route bean's mSelected flag holds its selection. allRoutes holds every route, while
 * filteredRoutes is the adapter's backing list, which applyFilter rebuilds in place. The submit
 * button returns the selection. Going back compares the selection with the original ids and asks
 * before changes are discarded.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import api.ApiService
import api.RxUtils
import app.widget.ToolbarController
import base.BaseFragment
import base.ViewBinder
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.AssociationFenceRouteBean
import com.ww.track.R
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.tracknew.utils.ColorResolver
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import databinding.RouteSelectBinding
import dialog.ConfirmDialog
import ui.ViewUtils
import com.blankj.utilcode.util.SizeUtils
import java.util.HashMap

class RouteSelectFragment : BaseFragment<ViewBinder<RouteSelectBinding>>() {
    private var binding: RouteSelectBinding? = null

    /**
     * Trimmed text of the search box; null or empty means every route matches.
     */
    private var searchKeyword: String? = null

    /**
     * True only while a search-text change runs applyFilter, so that pass keeps the current taps
     * instead of resetting them from checkedIds.
     */
    private var keepSelectionOnFilter = false

    /**
     * Every loaded route, visible or not; selection is read from here so routes hidden by the
     * search still count.
     */
    internal var allRoutes: ArrayList<AssociationFenceRouteBean> = ArrayList()
    /**
     * Handed to the adapter once in setupAdapter, so it is cleared and refilled rather than
     * reassigned.
     */
    private var filteredRoutes: ArrayList<AssociationFenceRouteBean> = ArrayList()
    private var adapter: AppCommonAdapter<AssociationFenceRouteBean>? = null

    /**
     * Comma-separated ids that were selected when the screen opened, such as "3,7"; parsed by
     * parseCheckedIds and compared with the current selection on back.
     */
    private  var checkedIds: String? = ""
    private  var title: String? = ""
    /**
     * Sent back unchanged under the "tag" extra of the result.
     */
    private  var rowTag: String? = null

    private var confirmDialog: ConfirmDialog? = null

    @SuppressLint("StaticFieldLeak")
    private var menuButton: View? = null

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_association_fence_route_select_layout
    }

    override fun initView(view: View) {
        binding = binder().binding()
        val activity= binder().activity()
        // The cast throws if the binding or its toolbar is null.
        val toolbar = binding?.toolbar as Toolbar
        val toolbarController = ToolbarController(activity, toolbar)
        val button = toolbarController.getRightTextView()
        if (button != null) {
            menuButton = button
            button.visibility = View.VISIBLE
            ColorResolver.instance.getString(R.string.finish_chosen).also { button.text = it }
            button.setTextColor(getColor(R.color.store_single_white))
            button.setBackgroundResource(R.drawable.main_shape_corner_main31)
            button.setTextSize(15f)
            button.setPadding(
                SizeUtils.dp2px(17f),
                SizeUtils.dp2px(5f),
                SizeUtils.dp2px(17f),
                SizeUtils.dp2px(5f)
            )
            button.setOnClickListener { view ->
                onSubmitClick(view)
            }
        }
        toolbarController.setFinishOnClick(false)
        // The left icon's default listener goes to onNavigateBackRequested, which decides whether
        // the screen may close without asking.
        toolbarController.setDefaultListener {
            onNavigateBackRequested()
        }
        toolbarController.showLeftIcon(true)
        toolbarController.setTitle(title)

        // The adapter is bound to filteredRoutes before the first load, so a later applyFilter has
        // an adapter to notify.
        resetFilter()
        initConfirmDialog()
        initViews()
        setupAdapter()
        setupListeners()
        loadRoutes()
    }

    private fun initViews() {
    }

   private fun resetFilter() {

    }

    private fun initConfirmDialog() {
        confirmDialog = ConfirmDialog(safeContext())
    }

    private fun setupListeners() {
        // Pull-to-refresh reloads the whole route list.
        binding?.refreshLayout?.setOnRefreshListener { refreshLayout ->
            onRefreshRequested(refreshLayout)
        }
        binding?.searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // The flag is raised only around this call, so typing never undoes unsaved taps, while
            // every other applyFilter caller gets the reset from checkedIds.
            override fun afterTextChanged(s: Editable?) {
                searchKeyword = s?.toString()?.trim()
                keepSelectionOnFilter = true
                applyFilter()
                keepSelectionOnFilter = false
            }
        })
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        loadRoutes()
    }

    /**
     * Rebuilds filteredRoutes from allRoutes by keyword and, outside text changes, restores
     * selection from checkedIds, then updates the background, the list and the button. Example:
     * with checkedIds "2,5" and the keyword "North", routes 2 and 5 become selected even if their
     * names lack "North", but only routes whose names contain "North" are shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun applyFilter() {
        resetFilter()
        val  parseCheckedIds = parseCheckedIds()
        filteredRoutes.clear()
        for (item in allRoutes) {
            // Passes other than keyword changes restore mSelected from checkedIds for all routes,
            // including hidden ones. A keyword change keeps the taps made so far.
            if (!keepSelectionOnFilter) {
                item.mSelected = false
                // Matching compares exact id strings after checkedIds is split on commas.
                if (ViewUtils.instance.isTrue(parseCheckedIds?.contains(item.id))) {
                    item.mSelected = true
                }
            }
            // A case-sensitive substring test on the route name; an empty or null keyword shows
            // every route.
            val matchedByKeyword = searchKeyword.isNullOrEmpty() ||
                ViewUtils.instance.isTrue(item.name?.contains(searchKeyword!!))

            if (matchedByKeyword) {
                filteredRoutes.add(item)
            }
        }
        // An empty result uses a flat colour background instead of the white card drawable.
        if (filteredRoutes.isEmpty()) {
            binding?.recyclerView?.setBackgroundResource(R.color.main_ee)
        } else {
            binding?.recyclerView?.setBackgroundResource(R.drawable.main_bg_dialog_white)
        }
        adapter?.isUseEmpty(true)
        adapter?.notifyDataSetChanged()
        // Button state is computed from allRoutes, not from the filtered list.
        refreshSelectState()
    }

    private fun setupAdapter() {
        // Each row shows the route name, and a check image when mSelected is set; the spacer view
        // is shown only on the last filtered row. A tap flips mSelected on the tapped bean, which
        // is the same object held in allRoutes, so the choice survives later filtering.
        adapter = RecyclerViewAdapterHelper.bind(
            context = safeContext(),
            recyclerView = binding?.recyclerView,
            data = filteredRoutes,
            layoutRes = R.layout.main_item_attendance_site_bind_list_layout,
            bind = { holder: MineBaseViewHolder, item: AssociationFenceRouteBean ->
                holder.setText(R.id.itemAttendantSiteBindListNameText, item.name)
                holder.setVisible(R.id.itemAttendantSiteBindListImg, item.mSelected)
                holder.addOnClickListener(R.id.itemAttendantSiteBindListRoot)
                holder.setGone(R.id.itemSiteSpace, holder.position != filteredRoutes.size - 1)
            },
            onItemClick = { view: View, position: Int, bean: AssociationFenceRouteBean, itemAdapter: AppCommonAdapter<AssociationFenceRouteBean> ->
                val item = itemAdapter.data[position] ?: return@bind
                item.mSelected = !item.mSelected
                adapter?.notifyDataSetChanged()
                refreshSelectState()
            }
        )
    }

    /**
     * A selected route anywhere in allRoutes, including one hidden by the search, enables the
     * submit button.
     */
    private fun refreshSelectState() {
        var hasSelected = false
        for (item in allRoutes) {
            if (item.mSelected) {
                hasSelected = true
            }
        }
        ViewUtils.instance.updateMenuButton(this, menuButton, hasSelected)
    }

    private fun onSubmitClick(view: View) {
        confirmSelection(isCancel = false)
    }

    private fun onNavigateBackRequested() {
        confirmSelection(isCancel = true)
    }

    /**
     * Collects selected routes in allRoutes order. On back, their ids joined with commas are
     * compared as a string with checkedIds: opened with "2,5" and still holding routes 2 and 5 in
     * that order, the screen closes silently, while a different set or order shows the dialog.
     * Submitting always returns the selection.
     */
    private fun confirmSelection(isCancel: Boolean) {
        val selectedRoutes = ArrayList<AssociationFenceRouteBean>()
        for (item in allRoutes) {
            if (item.mSelected) {
                selectedRoutes.add(item)
            }
        }

        if (isCancel) {
            val originalSelection = checkedIds
            val newSelection = selectedRoutes.map { it.id }.joinToString(",")
            if (originalSelection == newSelection) {
                finish()
                return
            } else {
                // The positive choice returns the current selection; the negative one closes
                // without setting a result.
                confirmDialog?.showConfirm(
                    ColorResolver.instance.getString(R.string.you_want_to_abandon_report_route_title),
                    ColorResolver.instance.getString(R.string.cancel_confirm),
                    { view ->
                        onConfirmPositive(selectedRoutes, view)
                    },
                    { view ->
                        onConfirmNegative(view)
                    }
                )
                return
            }
        }

        finishWithResult(selectedRoutes)
    }

    private fun onConfirmPositive(
        selectedRoutes: ArrayList<AssociationFenceRouteBean>,
        view: View
    ) {
        finishWithResult(selectedRoutes)
    }

    private fun onConfirmNegative(view: View) {
        finish()
    }

    /**
     * Returns the selected beans as a Parcelable list under "checkList", together with the row
     * tag, with RESULT_OK, then closes.
     */
    private fun finishWithResult(selectedRoutes: ArrayList<AssociationFenceRouteBean>) {
        val data = Intent()
        data.putParcelableArrayListExtra("checkList", selectedRoutes)
        data.putExtra("tag", rowTag)
        binder().activity().setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * initView reads title, and later filtering and result building read the other values; a null
     * bundle keeps the defaults.
     */
    fun readArguments(bundle: Bundle?) {
        bundle?.let {
           checkedIds = it.getString("checkedIds","")
             title = it.getString("title","")
            rowTag = it.getString("tag")

        }
    }


    /**
     * Sends an empty parameter map; the response goes to RouteListSubscriber, which is given this
     * fragment.
     */
    private fun loadRoutes() {
        val params = HashMap<String, Any>()
        showLoading()
        val observable = ApiService.getInstance()
            .getRouteList(params)
            .compose(RxUtils.withLoading(safeContext()))
        observable.subscribe(RouteListSubscriber(this, safeContext()))
    }

    /**
     * Splits on commas and drops empty pieces, so "" gives an empty list and "3,,7" gives [3, 7];
     * the result is null only when checkedIds is null.
     */
    private fun parseCheckedIds(): List<String>? {
        return checkedIds
            ?.split(",")
            ?.filter { it.isNotEmpty() }
    }

}
