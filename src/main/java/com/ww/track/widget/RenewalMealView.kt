/*
 * Shows the renewal meal options in a RecyclerView and tracks one selected meal, one country price
 * and one pay type. setMealData triggers a cascade: pay types, then country prices, then meals
 * filtered by those two. Each step lets RenewalDataHelper choose a default and reports it through
 * one of the setDefaultSetting overloads to the MealSelectListener. The order matters because
 * refreshMeals filters by the countryPrice and payType set in the earlier steps. A PayTypeView
 * made by getPayTypeView feeds pay-type and channel changes back into refreshMeals.
 */
package com.ww.track.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bc.BeanListHelper
import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.renewal.CountryPrices
import com.ww.appcore.bean.renewal.PayModeBean
import com.ww.appcore.bean.renewal.RenewalBean
import com.ww.track.R
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import com.ww.tracknew.utils.ColorResolver
import com.ww.tracknew.utils.recyclerview.RecyclerViewAdapterHelper
import com.ww.tracknew.utils.renewal.bean.PayTypeBean
import app.payment.RenewalDataHelper
import ui.ViewUtils

@SuppressLint("NotifyDataSetChanged")
class RenewalMealView : LinearLayout {
    /**
     * Shadows the View's own context and is assigned in initView before the adapter, which
     * captures it, is created.
     */
    private lateinit var context: Context
    private var recyclerView: RecyclerView? = null
    private var mealAdapter: AppCommonAdapter<RenewalBean>? = null
    private var mealSelectListener: MealSelectListener? = null
    private var payTypes: List<PayTypeBean>? = null // 支付方式列表
    private var payTypeView: PayTypeView? = null // 支付方式
    var payType: String? = null
        private set
    private var payChannel: String? = null
    var countryPrice: CountryPrices? = null
        private set
    private var selectedMeal: RenewalBean? = null
    private var meals: ArrayList<RenewalBean>? = null
    private var payModes: ArrayList<PayModeBean>? = null
    /**
     * The same list instance is cleared and refilled by each refreshCountryPrices call, so callers
     * holding it see the updates.
     */
    var countryPriceList: ArrayList<CountryPrices>? = ArrayList<CountryPrices>()
        private set
    private val mealList = ArrayList<RenewalBean>()
    /**
     * -1 marks "not yet measured"; the RecyclerView width is read on the first bind and cached for
     * every later item.
     */
    private var containerWidth = -1

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context
        // Attaches the inflated layout to this view, so the recyclerView lookup right after finds
        // it.
        LayoutInflater.from(context).inflate(R.layout.item_renewal_meal, this, true)
        initRecyclerView()
        initAdapter()
    }

    /**
     * Every call builds a new PayTypeView and replaces the stored one. It is seeded with the last
     * pay types, which stay null until setMealData has run.
     */
    fun getPayTypeView(): PayTypeView {
        val payTypeView = PayTypeView(context)
        this.payTypeView = payTypeView
        // 支付方式变化的监听
        payTypeView.setPayTypeChange { type, payPlatform ->
            setDefaultSetting(type)
            this.payChannel = payPlatform
            // A pay-type change re-filters the meals, because the meal list depends on payType and
            // payChannel.
            refreshMeals()
        }
        payTypeView.setData(payTypes)
        return payTypeView
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        recyclerView?.setNestedScrollingEnabled(false)
        mealAdapter = RecyclerViewAdapterHelper.createAdapter(
            this@RenewalMealView.context,
            this@RenewalMealView.recyclerView,
            this@RenewalMealView.mealList,
            R.layout.item_device_meal,
            { holder: MineBaseViewHolder, item: RenewalBean ->
                if (containerWidth == -1) {
                    containerWidth = ViewUtils.nonNullInt(recyclerView?.getMeasuredWidth())
                }
                val layoutParams: ViewGroup.LayoutParams = holder.itemView.getLayoutParams()
                // Each item takes one third of the list width: 900 px gives 300 px items.
                layoutParams.width = containerWidth / 3
                holder.itemView.setLayoutParams(layoutParams)
                holder.bindMealItemViews(item)
                holder.addOnClickListener(R.id.item)
            },
            { _: View?, _: Int?, item: RenewalBean, adapter: AppCommonAdapter<RenewalBean>? ->
                if (selectedMeal == item) {
                    return@createAdapter
                }
                setDefaultSetting(item)
                adapter?.notifyDataSetChanged()
            }
        )
    }

    private fun initRecyclerView() {
        this.recyclerView = findViewById<RecyclerView?>(R.id.recyclerView)
    }

    private fun refreshCountryPrices() {
        // Builds the country price list from all meals; the current countryPrice is passed to the
        // helper so it can take part in picking the default.
        val countryPrices = RenewalDataHelper.mergeCountryPrices(meals)
        this.countryPriceList?.clear()

        this.countryPriceList?.addAll(countryPrices)

        val findDefaultCountryPrice =
            RenewalDataHelper.findDefaultCountryPrice(countryPrices, this@RenewalMealView.countryPrice)
        setDefaultSetting(findDefaultCountryPrice)
    }

    fun setMealData(
        meals: ArrayList<RenewalBean>?, payModes: ArrayList<PayModeBean>?
    ) {
        this@RenewalMealView.meals = meals
        this@RenewalMealView.payModes = payModes

        // Pay types and country prices must be settled before refreshMeals filters on them.
        refreshPayTypes()
        refreshCountryPrices()
        refreshMeals()
    }

    private fun refreshPayTypes() {
        val newPayTypes = RenewalDataHelper.initData(payModes)

        val findDefaultPayType = RenewalDataHelper.findDefaultPayType(newPayTypes, payType)
        setDefaultSetting(findDefaultPayType)
        setPayTypeData(newPayTypes)
    }

    private fun refreshMeals() {
        val filterMealData =
            RenewalDataHelper.filterMealData(meals, countryPrice, payType)

        // Picks the meal to select from the filtered list, using the previous selection, pay type
        // and channel.
        val setting = RenewalDataHelper.findDefaultSetting(
            this@RenewalMealView.selectedMeal, filterMealData, payType, payChannel
        )
        setDefaultSetting(setting)
        // Runs after the selection is stored, so the rebind highlights the new selected meal.
        setData(filterMealData)
    }


    private fun MineBaseViewHolder.bindMealItemViews(item: RenewalBean) {
        setText(butterknife.R.id.title, item.name)

        val monthlyFee: Int = item.continuous
        // The subscription badge is shown only when continuous equals 1.
        setVisible(R.id.red_point, monthlyFee == 1)
        setVisible(R.id.tv_discount, false)

        var itemBackgroundRes = R.drawable.shape_item_ex_meal_details_bg

        var markBackgroundRes = R.drawable.gb_discount_meal_bg

        var primaryTextColorRes: Int = R.color.common_text_primary_color

        var accentTextColorRes: Int = R.color.common_deep_red

        // The highlight compares ids, while the click handler compares whole objects.
        if (selectedMeal?.id == item.id) {
            itemBackgroundRes = R.drawable.shape_item_select_ex_meal_details_bg
            markBackgroundRes = R.drawable.gb_discount_meal_select_bg
            primaryTextColorRes = R.color.common_white
            accentTextColorRes = R.color.common_language_text_color
        }
        // 选中/未选中的标题文本颜色控制
        val textColorPrimary = ColorResolver.getColor(
            primaryTextColorRes
        )!!
        this.setTextColor(butterknife.R.id.title, textColorPrimary)

        // 选中/未选中的订阅徽章文本颜色控制
        val markColor = ColorResolver.getColor(
            primaryTextColorRes
        )!!
        this.setTextColor(R.id.red_point, markColor)

        // 选中/未选中价格颜色控制
        val priceColorPrimary = ColorResolver.getColor(
            accentTextColorRes
        )!!
        this.setTextColor(R.id.money, priceColorPrimary)

        // 单位
        val unitColor = ColorResolver.getColor(
            accentTextColorRes
        )!!
        this.setTextColor(R.id.unit, unitColor)

        // 选项背景
        this.setBackgroundRes(R.id.item, itemBackgroundRes)

        // 标记背景
        this.setBackgroundRes(R.id.red_point, markBackgroundRes)

        // 显示价格与折扣
        val countryPrices = BeanListHelper.copyList(item.countryPrices)
        // Prices are filled in only from the entry matching the selected country code; when none
        // matches, tv_discount stays hidden and the price texts are not set.
        countryPrices?.firstOrNull { it.code == countryPrice?.code }?.let {
            this.setText(R.id.unit, it.unit)
            this.setText(R.id.money, it.currentPriceReveal.toString())
            val hasOldPrice = !TextUtils.isEmpty(it.originalPriceReveal)
            this.setVisible(R.id.tv_discount, hasOldPrice)
            // Concatenates unit and original price, so "$" and "99" give "$99", shown struck
            // through as the old price.
            val contentXml = "%s%s"
            val content = String.format(
                contentXml, it.unit, it.originalPriceReveal
            )
            this.setText(R.id.tv_discount, content)
            // 渲染字符中间的横线
            val tvPriceOld: TextView =
                getView(R.id.tv_discount) as TextView
            tvPriceOld.paintFlags = tvPriceOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            val memberPriceUnit =
                it.monthlyExpenses
            // The monthly-cost hint is hidden when monthlyExpenses is empty; otherwise it shows
            // unit plus that value.
            if (TextUtils.isEmpty(memberPriceUnit)) {
                this.setVisible(R.id.money_tip, false)
                return@let
            }

            val discount = it.unit + it.monthlyExpenses
            this.setText(R.id.money_tip, discount)

            this.setVisible(R.id.money_tip, true)
        }
    }

    /**
     * 设置套餐数据
     *
     * @param list 套餐数据
     */
    fun setData(list: List<RenewalBean>?) {
        // Refills the same list instance the adapter was created with, so notifyDataSetChanged
        // shows the new contents.
        mealList.clear()
        list?.let { mealList.addAll(it) }
        if (mealAdapter != null) {
            mealAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Three overloads of setDefaultSetting (meal, country price, pay type) each store their value
     * and notify the matching listener method.
     */
    fun setDefaultSetting(item: RenewalBean?) {
        selectedMeal = item
        mealSelectListener?.onMealSelected(item)
    }

    /**
     * 套餐选择
     */
    fun setMealSelectChange(listener: MealSelectListener?) {
        this.mealSelectListener = listener
    }

    interface MealSelectListener {
        /**
         * @param item 默认选中套餐元素
         */
        fun onMealSelected(item: RenewalBean?)
        fun onPayTypeSelected(payType: String?)
        fun onCountryPriceSelected(countryPrice: CountryPrices?)
    }


    /**
     * Stored so that a PayTypeView created later by getPayTypeView starts with these types.
     */
    fun setPayTypeData(payTypeList: List<PayTypeBean>?) {
        payTypes = payTypeList
        payTypeView?.setData(payTypeList)
    }

    fun setDefaultSetting(price: CountryPrices?) {
        this@RenewalMealView.countryPrice = price
        mealSelectListener?.onCountryPriceSelected(price)
    }

    fun setDefaultSetting(payType: String?) {
        this@RenewalMealView.payType = payType
        this.mealSelectListener?.onPayTypeSelected(payType)
    }
}
