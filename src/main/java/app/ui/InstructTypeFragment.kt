/*
 * Lets the user pick an instruction type from a server-fetched list, filter it by keyword and
 * return the choice to the calling activity. loadTypes sends the request, and
 * InstructTypeSubscriber rebuilds allTypes from the response and then calls filterTypes.
 * filterTypes copies the matching entries into filteredTypes, which is the list bound to the
 * adapter. Typing in the search box reruns filterTypes on the cached allTypes without a new
 * request. Tapping a row marks it checked, sets an OK result carrying typeId, typeName and tag,
 * and finishes. readArguments supplies the preselected id and the tag, and must run before the
 * types load.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import base.ViewBinder
import base.BaseFragment
import app.databinding.FragmentInstructTypeBinding
import api.ApiService
import api.RxUtils
import app.widget.ToolbarController
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.CommonKeyValueBean
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.track.R
import com.ww.tracknew.utils.ColorResolver
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import java.util.HashMap
import java.util.Locale

class InstructTypeFragment : BaseFragment<ViewBinder<FragmentInstructTypeBinding>>() {
    /**
     * Receives the type list after RxUtils applies its schedulers; null entries are dropped, and
     * each remaining bean becomes a key-value pair of typeId and typeName.
     */
    private inner class InstructTypeSubscriber(context: Context?) : ProgressSubscriber<List<InstructTypeBean?>>(context, false) {
        override fun onNext(t: List<InstructTypeBean?>) {
            // Clearing first makes each response replace the cached list rather than append to it,
            // so a pull-to-refresh cannot create duplicates.
            allTypes.clear()
            t.filterNotNull().forEach { bean ->
                allTypes.add(CommonKeyValueBean(bean.typeId, bean.typeName))
            }

            filterTypes()
        }
    }

    /**
     * Value read from the arguments and echoed back unchanged in the result intent.
     */
    private var tag = ""
    private var binding: FragmentInstructTypeBinding? = null
    private var adapter: AppCommonAdapter<CommonKeyValueBean>? = null
    /**
     * Full unfiltered list; filteredTypes holds references to the same objects, so a checked flag
     * set on one is visible through the other.
     */
    private var allTypes: ArrayList<CommonKeyValueBean> = ArrayList()
    private var filteredTypes: ArrayList<CommonKeyValueBean> = ArrayList()
    private var selectedTypeId: String = ""
    private var selectedTypeName: String = ""
    /**
     * Trimmed search text; null until the first edit.
     */
    private var searchKeyword: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_instruct_type

    override fun onViewCreated(view: View) {
        binding = baseBInding.binding
        setupToolbar()
        setupHeader()
        initViews()
        setSearchHint()
        setupTypeAdapter()
        bindListeners()
        loadTypes()
    }

    private fun setupToolbar() {
        ToolbarController(baseBInding.activity, binding?.toolbar as Toolbar).apply {
            showLeftIcon(true)
            setTitle(ColorResolver.getString(R.string.user_instruct_choose_type_str))
        }
    }

    private fun setupHeader() {
    }

    private fun initViews() {
    }

    private fun setSearchHint() {
        binding?.searchEditText?.setHint(ColorResolver.getString(R.string.user_instruct_filter_type_hint_str))
    }

    private fun setupTypeAdapter() {
        adapter = RecyclerViewAdapterHelper.createAdapter(
            hostContext,
            binding?.recyclerView,
            filteredTypes,
            R.layout.item_instruct_type_list,
            { holder: MineBaseViewHolder, bean: CommonKeyValueBean ->
                holder.setText(R.id.tv_title, bean.name)
                holder.setVisible(R.id.img_selected, bean.checked)
                holder.addOnClickListener(R.id.layout_item)
                val posF = holder.position
                // Underline visibility depends on whether this row is the last one in
                // filteredTypes; with 5 items, only position 4 gets the other state.
                holder.setGone(R.id.underline, posF != filteredTypes.size - 1)
            },
            { _: View, position: Int, _: CommonKeyValueBean, clickedAdapter: AppCommonAdapter<CommonKeyValueBean> ->
                val item = clickedAdapter.data[position] ?: return@createAdapter

                // Uncheck all
                filteredTypes.forEach { it.checked = false }

                // Check clicked item
                item.checked = true

                // Update UI
                adapter?.notifyDataSetChanged()

                // Return result
                val intent = Intent()
                // Only the rows in filteredTypes were unchecked above, so entries hidden by the
                // current filter keep their checked flag.
                intent.putExtra("typeId", item.id)
                intent.putExtra("typeName", item.name)
                intent.putExtra("tag", tag)
                // The result goes to the hosting activity and finish then closes the screen, so
                // the caller reads typeId, typeName and tag from the returned intent.
                baseBInding.activity.setResult(RESULT_OK, intent)
                finish()
            }
        )
    }

    private fun bindListeners() {
        binding?.refreshLayout?.setOnRefreshListener {
            loadTypes()
        }

        binding?.searchEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input trims to empty, which filterTypes treats as no filter.
                searchKeyword = s?.toString()?.trim()
                filterTypes()
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun filterTypes() {
        // Rebuilt from scratch on each call, so filtering always runs against allTypes and never
        // against an earlier filtered result.
        filteredTypes.clear()
        val keyword = searchKeyword

        allTypes.forEach { bean ->
            if (keyword.isNullOrEmpty()) {
                filteredTypes.add(bean)
            } else {
                val name: String? = bean.name
                // Case-insensitive substring match using Locale.ROOT, so lowercasing does not
                // depend on the device locale; the keyword "gps" matches the name "Set GPS
                // Interval". An entry with a null name never matches a non-empty keyword.
                if (name != null && name.lowercase(Locale.ROOT).contains(keyword.lowercase(Locale.ROOT))) {
                    filteredTypes.add(bean)
                }
            }
        }

        // Mark selected
        allTypes.find { it.id == selectedTypeId }?.checked = true

        // An empty result uses a plain background colour instead of the bordered shape.
        if (filteredTypes.isEmpty()) {
            binding?.recyclerView?.setBackgroundResource(R.color.background_color)
        } else {
            binding?.recyclerView?.setBackgroundResource(R.drawable.bg_shape_corner_line)
        }

        // Enables the adapter's empty-state view, then redraws the whole list, since any number of
        // rows may have changed.
        adapter?.isUseEmpty(true)
        adapter?.notifyDataSetChanged()
    }

    private fun loadTypes() {
        // The request is sent with an empty parameter map.
        val params: MutableMap<String, Any?> = HashMap()
        showLoading()

        ApiService.getInstance().getInstructTypes(params)
            .compose(RxUtils.applySchedulers(hostContext))
            .subscribe(InstructTypeSubscriber(hostContext))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Missing keys default to empty strings, so the fields stay non-null; selectedTypeId decides
     * which entry filterTypes marks, and only the first entry in allTypes with that id is checked.
     */
    fun readArguments(arguments: Bundle?) {
        arguments?.let { bundle ->
            selectedTypeId = bundle.getString("typeId", "")
            selectedTypeName = bundle.getString("typeName", "")
            tag = bundle.getString("tag", "")
        }
    }
}
