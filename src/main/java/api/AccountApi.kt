package api

import android.content.Context
import com.ww.appcore.bean.AccountLoginBean
import com.ww.appcore.bean.BaseBean

/**
 * The account manager's calls: the login accounts (paged, filtered by keyword) and deleting one.
 * Each answers its callback with the reply's code, the reply and its message; a failed call answers
 * with code -1 and the failure's message.
 */
class AccountApi(private val context: Context) {

    fun getAccountList(
        keyword: String?,
        currentPage: String,
        pageSize: String,
        callback: (code: Int, data: BaseBean<List<AccountLoginBean>>?, msg: String?) -> Unit
    ) {
        val params = HashMap<String, String>()
        if (!keyword.isNullOrEmpty()) {
            params["keyword"] = keyword
        }
        params["currentPage"] = currentPage
        params["pageSize"] = pageSize
        ApiService.getInstance().getAccountList(params)
            .compose(RxUtils.applySchedulers(context))
            .subscribe(object : ApiCallback<BaseBean<List<AccountLoginBean>>>() {
                override fun onSuccess(t: BaseBean<List<AccountLoginBean>>?) {
                    callback(t?.code ?: -1, t, t?.resultBean?.result)
                }

                override fun onFailure(errorMsg: String?) {
                    callback(-1, null, errorMsg)
                }
            })
    }

    fun deleteAccount(realUserId: String, callback: (code: Int, data: BaseBean<String>?, msg: String?) -> Unit) {
        ApiService.getInstance().deleteAccount(realUserId)
            .compose(RxUtils.applySchedulers(context))
            .subscribe(object : ApiCallback<BaseBean<String>>() {
                override fun onSuccess(t: BaseBean<String>?) {
                    callback(t?.code ?: -1, t, t?.result ?: t?.resultBean?.result)
                }

                override fun onFailure(errorMsg: String?) {
                    callback(-1, null, errorMsg)
                }
            })
    }
}
