package app.ui

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.ww.appcore.bean.TaskDeviceHistoryBean
import com.ww.appcore.net.utils.ApiException
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Takes a page of a task's per-device results into TaskDeviceHistoryFragment's list: the first
 * page replaces the rows, a later one is added; load-more stays on while pages come full; an empty
 * first page shows the "no data" notice. A failure ends the refresh and shows its message.
 */
internal class HistorySubscriber(
    private val fragment: TaskDeviceHistoryFragment,
    private val context: Context
) : Observer<Page<TaskDeviceHistoryBean>> {

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(page: Page<TaskDeviceHistoryBean>) {
        if (!fragment.isAdded || fragment.view == null) return
        val binding = fragment.binder().binding() ?: return
        val records = page.records
        @Suppress("UNCHECKED_CAST")
        val adapter = binding.recyclerView.adapter as? AppCommonAdapter<TaskDeviceHistoryBean>
        if (adapter != null) {
            fragment.fillData(records, adapter.data)
            adapter.notifyDataSetChanged()
        }
        fragment.finishLoad(records, binding.refreshLayout)
        fragment.pageIsEmpty(records)
        fragment.hideLoading()
    }

    override fun onError(e: Throwable) {
        if (fragment.currentPage() > 1) fragment.setPage(fragment.currentPage() - 1)
        if (fragment.isAdded && fragment.view != null) {
            fragment.hideRefresh()
        }
        ToastUtils.showShort(ApiException.handle(e))
    }

    override fun onComplete() {
    }
}
