package app.ui

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.ww.appcore.net.utils.ApiException
import com.ww.appcore.net.utils.LoadingDialogs
import com.ww.track.base.BaseActivity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of a call whose screen shows a spinner meanwhile: with showProgress it shows one of its
 * own while the call runs; when the call ends either way it closes the screen's spinner (the one the
 * screen opened with showLoading before the call). A failure shows its message. A subclass takes the
 * reply in onNext.
 */
open class ProgressSubscriber<T : Any>(private val context: Context?, private val showProgress: Boolean) : Observer<T> {

    private var spinnerShown = false

    override fun onSubscribe(d: Disposable) {
        if (showProgress && context != null) {
            spinnerShown = true
            LoadingDialogs.show(context)
        }
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        finish()
        ToastUtils.showShort(ApiException.handle(e))
    }

    override fun onComplete() {
        finish()
    }

    private fun finish() {
        if (spinnerShown) {
            spinnerShown = false
            LoadingDialogs.hide(context)
        }
        (context as? BaseActivity)?.hideLoading()
    }
}
