/*
 * Fills one row of the recharge-card record list from a CardRechargeJournal, showing balance,
 * change amount, device, operator, a combined type label and the operation date. It picks an icon
 * and toggles an active flag from the operation type code, then registers the row root as a click
 * target so the adapter's item click handler receives taps.
 */
package app.ui

import com.bigyu.utilslibrary.MineBaseViewHolder
import com.ww.appcore.bean.CardRechargeJournal
import com.ww.track.R
import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import ui.ViewUtils

/**
 * 充值卡记录 列表绑定
 */
class CardRecordBinder {
    fun bindItem(helper: MineBaseViewHolder, bean: CardRechargeJournal?) {
        // A null bean throws here, so callers must pass a non-null journal entry.
        helper.setText(R.id.cardTotal, bean!!.balanceAfterOperation)
        helper.setText(R.id.cardChange, bean.changeNum)
        helper.setText(R.id.tv_device_id, bean.deviceNum)
        helper.setText(R.id.tv_operator, bean.operationUserName)
        helper.setText(
            R.id.cardType,
            String.format("%s(%s)", bean.operationType, bean.cardType)
        )

        val format = SimpleDateFormat("yyyy-MM-dd")
        // operationTime is treated as seconds and multiplied by 1000 for the millisecond API; for
        // example, 86400 becomes 86400000 ms before it is formatted as a date.
        helper.setText(butterknife.R.id.time, TimeUtils.millis2String(bean.operationTime * 1000, format))

        var iconRes: Int = R.mipmap.ic_direct
        var isShowAmount = false
        // Codes not listed here, or a null code, keep the default ic_direct icon with the flag
        // hidden; only codes 6, 7 and 8 show the active flag.
        when (bean.operationTypeCode) {
            "1" -> iconRes = R.mipmap.ic_recharge
            "2" -> iconRes = R.mipmap.ic_consumption
            "3", "5" -> iconRes = R.mipmap.ic_direct
            "4" -> iconRes = R.mipmap.ic_refund
            "6" -> {
                iconRes = R.mipmap.ic_direct_charge
                isShowAmount = true
            }

            "7" -> {
                iconRes = R.mipmap.ic_red
                isShowAmount = true
            }

            "8" -> {
                iconRes = R.mipmap.ic_insurance
                isShowAmount = true
            }
        }
        ViewUtils.setActive(helper.getView(R.id.activeFlag), isShowAmount)
        helper.setImageResource(butterknife.R.id.icon, iconRes)

        helper.addOnClickListener(R.id.root)
    }
}
