package app.ui

import android.annotation.SuppressLint
import android.content.Context
import com.ww.appcore.net.utils.ApiException
import com.ww.track.utils.recycler.adapter.AppCommonAdapter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Observer of the linked-event log reply (AssociationEventLogFragment): the parsed reply goes to
 * success, a failed call to errorStatus with the server's code and a message that can be shown.
 * It holds its fragment weakly; fragment() is null once the fragment has left its screen, so a
 * late reply touches nothing.
 */
abstract class JsonSubscriber<T : Any>(fragment: AssociationEventLogFragment, context: Context) : Observer<T> {

    private val fragmentRef = WeakReference(fragment)
    private val appContext: Context = context.applicationContext

    /** The fragment while it is still on its screen, else null. */
    fun fragment(): AssociationEventLogFragment? {
        val fragment = fragmentRef.get() ?: return null
        return if (fragment.isAdded && fragment.view != null) fragment else null
    }

    abstract fun success(data: T)

    /** The call failed: code is the HTTP status or the server's code ("-1" without one). */
    open fun errorStatus(code: String?, msg: String?) {
        val fragment = fragment() ?: return
        if (fragment.currentPage() > 1) fragment.setPage(fragment.currentPage() - 1)
        fragment.hideRefresh()
        fragment.parseErrorMsgToast(msg)
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T) {
        success(t)
    }

    override fun onError(e: Throwable) {
        val code = ApiException.from(e).code
        errorStatus(code.toString(), ApiException.handle(e))
    }

    override fun onComplete() {
    }

    /**
     * Puts a loaded page into the list the adapter shows (page 1 replaces it, a later page is
     * added, by the fragment's page), redraws the rows and then runs after.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun <E : Any> AppCommonAdapter<E>.refresh(data: List<E>?, after: (AppCommonAdapter<E>, List<E>?) -> Unit) {
        val page = fragment()?.currentPage() ?: 1
        val shown = this.data
        if (page <= 1) shown.clear()
        if (data != null) shown.addAll(data)
        notifyDataSetChanged()
        after(this, data)
    }
}
