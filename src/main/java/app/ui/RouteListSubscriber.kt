package app.ui

import android.content.Context
import com.ww.appcore.bean.AssociationFenceRouteBean
import com.ww.appcore.net.utils.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Observer of the fence / route list for RouteSelectFragment: the reply becomes the fragment's
 * whole list, which it then filters by its keyword and checked ids; a failed call ends the pull
 * and shows the message. Holds the fragment weakly; a reply after it left its screen is dropped.
 */
class RouteListSubscriber(fragment: RouteSelectFragment, context: Context) : Observer<List<AssociationFenceRouteBean>> {

    private val fragmentRef = WeakReference(fragment)

    private fun fragment(): RouteSelectFragment? {
        val fragment = fragmentRef.get() ?: return null
        return if (fragment.isAdded && fragment.view != null) fragment else null
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: List<AssociationFenceRouteBean>) {
        val fragment = fragment() ?: return
        fragment.hideRefresh()
        fragment.allRoutes = ArrayList(t)
        fragment.applyFilter()
    }

    override fun onError(e: Throwable) {
        val message = ApiException.handle(e)
        val fragment = fragment() ?: return
        fragment.hideRefresh()
        fragment.parseErrorMsgToast(message)
    }

    override fun onComplete() {
    }
}
