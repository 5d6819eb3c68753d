package app.ui

import android.content.Context
import api.ApiCallback
import com.blankj.utilcode.util.ToastUtils
import com.ww.appcore.bean.BaseBean
import com.ww.appcore.bean.SearchDeviceBean

/**
 * Puts the devices a search of the recharge card record found into the record page's search
 * panel (the devices of keyword; an answer to an older keyword is dropped).
 */
class DeviceSearchCallback(
    private val keyword: String?,
    private val fragment: CardRecordFragment,
    private val context: Context
) : ApiCallback<BaseBean<List<SearchDeviceBean>>>() {

    override fun onSuccess(t: BaseBean<List<SearchDeviceBean>>?) {
        if (keyword != fragment.keyword || !fragment.isAdded) {
            return
        }
        fragment.deviceList.clear()
        t?.data?.let { fragment.deviceList.addAll(it) }
        fragment.updateEmptyState()
    }

    override fun onError(errorMsg: String?) {
        ToastUtils.showShort(errorMsg)
    }
}
