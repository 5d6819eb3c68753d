/*
 * Lets the user pick a measurement unit from two fixed options and saves the choice. loadUnits
 * builds the options and checks the one stored under "CURRENT_PHONE_UNIT", falling back to 1001.
 * Tapping a row moves the check to it, stores its type, calls UnitFormatUtil.refresh and navigates
 * to SplashActivity.
 */
package app.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.widget.ToolbarController
import base.BaseFragment
import base.ViewBinder
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.UnitBean
import com.ww.track.R
import com.ww.track.activity.SplashActivity
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.tracknew.utils.ResourceUtils
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import common.AppConfig
import databinding.FragmentUnitSelectBinding
import unit.UnitFormatUtil

class UnitSelectFragment : BaseFragment<ViewBinder<FragmentUnitSelectBinding>>() {

    private var binding: FragmentUnitSelectBinding? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_unit_select
    }

    private var adapter: AppCommonAdapter<UnitBean>? = null

    private var units = ArrayList<UnitBean>()

    override fun onDestroyPage() {
        super.onDestroyPage()
    }

    private fun initUnitList() {
        adapter = RecyclerViewAdapterHelper.setup(
            hostContext(),
            binding?.recyclerView,
            units,
            R.layout.item_list_checkbox,
            object : (MineBaseViewHolder, UnitBean) -> Unit {
                override fun invoke(holder: MineBaseViewHolder, item: UnitBean) {
                    holder.run {
                        setText(R.id.tvLabel, item.name)
                        // The tip icon marks the checked unit.
                        setVisible(R.id.ivTip, item.isChecked)
                        addOnClickListener(R.id.llItemRoot)
                        //最后一条不显示分割线
                        setGone(R.id.viewNonFullLineDivider, position == units.size - 1)
                    }
                }
            },
            { view, position, item, adapter ->
                val unitBean = adapter.data?.get(position) ?: return@setup
                // All rows are unchecked before the tapped one is set, so exactly one stays
                // checked.
                units.forEach { it.isChecked = false }
                unitBean.isChecked = true
                AppConfig.getInstance().putInt("CURRENT_PHONE_UNIT", unitBean.type)
                // Called only after the new type is stored.
                UnitFormatUtil.refresh()
                this.adapter?.notifyDataSetChanged()
                navigateTo(SplashActivity::class.java, true)
            }
        )
    }

    private fun loadUnits() {
        val currentUnit = AppConfig.getInstance().getInt(
            "CURRENT_PHONE_UNIT",
            1001 //默认公制单位
        )
        // Clearing first keeps repeated calls from adding the options twice.
        units.clear()
        units.add(UnitBean(ResourceUtils.getString(R.string.metric_unit), 1001))
        units.add(UnitBean(ResourceUtils.getString(R.string.inch_unit), 1002))
        units.forEach { unit ->
            if (null != currentUnit && unit.type == currentUnit) {
                unit.isChecked = true
            }
        }
    }

    /**
     * loadUnits runs before initUnitList so the list already holds its options and checked state
     * when the adapter is created.
     */
    override fun onViewCreated(view: View) {
        binding = presenter().viewBinding()
        ToolbarController(presenter().activity(), binding?.toolbar as Toolbar).apply {
            showLeftIcon(true)
            setTitle(ResourceUtils.getString(R.string.unit_settings))
        }
        loadUnits()
        setupRefresh()
        setupTitle()
        initUnitList()
        setupSwipe()
    }

    private fun setupSwipe() {


    }

    private fun setupTitle() {


    }

    private fun setupRefresh() {


    }

}
