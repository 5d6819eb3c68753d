package com.ww.track.widget

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import com.ww.tracknew.utils.renewal.bean.PayTypeBean

/**
 * The pay types of the renewal package selector, one radio row each (icon and name); picking one
 * tells the listener its pay type code (the platform is not known here: null).
 */
class PayTypeView(context: Context) : LinearLayout(context) {

    private var listener: ((String?, String?) -> Unit)? = null
    private var payTypes: List<PayTypeBean> = emptyList()

    init {
        orientation = VERTICAL
    }

    fun setPayTypeChange(listener: (type: String?, payPlatform: String?) -> Unit) {
        this.listener = listener
    }

    fun setData(list: List<PayTypeBean>?) {
        payTypes = list ?: emptyList()
        removeAllViews()
        payTypes.forEach { type ->
            val row = RadioButton(context)
            row.setText(type.titleRes)
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(type.iconRes, 0, 0, 0)
            row.compoundDrawablePadding = 12
            row.gravity = Gravity.CENTER_VERTICAL
            row.isChecked = type.isChecked
            row.setOnClickListener { choose(type) }
            addView(row, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun choose(type: PayTypeBean) {
        payTypes.forEachIndexed { i, it ->
            it.isChecked = it === type
            (getChildAt(i) as RadioButton).isChecked = it.isChecked
        }
        listener?.invoke(type.payType, null)
    }
}
