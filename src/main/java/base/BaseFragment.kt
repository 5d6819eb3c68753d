package base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.bigyu.dialoglibrary.LoadingDialogUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.ww.track.R
import org.json.JSONObject
import java.lang.reflect.ParameterizedType

/**
 * Base of the binding-based fragments. It inflates the layout (getLayoutId or layoutId), makes
 * its binding (through the data-binding mapper, else the binding class's static bind(View)) and
 * hands it with the host screen as W (a ViewBinder) under the names the fragments use
 * (presenter, holder, binder, bindingHost, baseBInding); then calls onViewCreated(view) and
 * initView(view). It also keeps the list paging (page from 1, pageSize 20), a loading spinner,
 * an empty notice over the page (showEmpty / hideEmpty) and navigation.
 */
abstract class BaseFragment<W : ViewBinder<*>> : Fragment() {

    private var viewBinder: W? = null
    private var loading: LoadingDialogUtils? = null
    private var emptyView: View? = null

    /** The page to load next; 1 is the first. */
    var page: Int = 1
        @JvmName("pageValue") get
        @JvmName("updatePage") set

    /** Records asked for per page. */
    val pageSize: Int
        get() = PAGE_SIZE

    // ---- layout and binding ----

    open fun getLayoutId(): Int = layoutId()

    open fun layoutId(): Int = 0

    /** Called once the view and its binding are there. */
    open fun onViewCreated(view: View) {}

    /** Called after onViewCreated(view). */
    open fun initView(view: View) {}

    open fun onResumePage() {}

    open fun onDestroyPage() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = getLayoutId()
        var binding: Any? = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, container, false)
        val content: View = (binding as? ViewDataBinding)?.root ?: inflater.inflate(layout, container, false)
        if (binding == null) {
            binding = bindByReflection(content)
        }
        (binding as? ViewDataBinding)?.lifecycleOwner = this
        @Suppress("UNCHECKED_CAST")
        viewBinder = ViewBinder(binding, requireActivity()) as W
        val frame = FrameLayout(inflater.context)
        frame.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val empty = inflater.inflate(R.layout.layout_list_empty, frame, false)
        empty.visibility = View.GONE
        frame.addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        emptyView = empty
        return frame
    }

    /** The binding class is the type argument of ViewBinder in the fragment's declaration. */
    private fun bindByReflection(view: View): Any? {
        var type: Class<*>? = javaClass
        while (type != null && type != BaseFragment::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType && generic.rawType == BaseFragment::class.java) {
                val wrapper = generic.actualTypeArguments.firstOrNull() as? ParameterizedType ?: return null
                val bindingClass = wrapper.actualTypeArguments.firstOrNull() as? Class<*> ?: return null
                return try {
                    bindingClass.getMethod("bind", View::class.java).invoke(null, view)
                } catch (e: ReflectiveOperationException) {
                    null
                }
            }
            type = type.superclass
        }
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
        initView(view)
    }

    override fun onResume() {
        super.onResume()
        onResumePage()
    }

    override fun onDestroyView() {
        loading?.dismiss()
        super.onDestroyView()
    }

    override fun onDestroy() {
        onDestroyPage()
        super.onDestroy()
    }

    private fun wrapper(): W = viewBinder ?: throw IllegalStateException("The fragment has no view yet")

    fun presenter(): W = wrapper()

    fun holder(): W = wrapper()

    fun binder(): W = wrapper()

    fun bindingHost(): W = wrapper()

    val baseBInding: W
        get() = wrapper()

    // ---- context and resources ----

    val hostContext: Context
        get() = requireContext()

    fun hostContext(): Context = requireContext()

    fun fragmentContext(): Context = requireContext()

    fun context(): Context = requireContext()

    fun safeContext(): Context = requireContext()

    fun getColor(resId: Int): Int = ContextCompat.getColor(requireContext(), resId)

    // ---- loading, empty notice, messages ----

    open fun showLoading() {
        val host = activity
        if (host is com.ww.track.base.BaseActivity) {
            host.showLoading()
        } else {
            (loading ?: LoadingDialogUtils(requireContext()).also { loading = it }).show()
        }
    }

    open fun hideLoading() {
        val host = activity
        if (host is com.ww.track.base.BaseActivity) {
            host.hideLoading()
        }
        loading?.dismiss()
    }

    fun dismissLoading() = hideLoading()

    /** Shows the "no data" notice over the page. */
    fun showEmpty() {
        emptyView?.visibility = View.VISIBLE
    }

    fun hideEmpty() {
        emptyView?.visibility = View.GONE
    }

    /**
     * Shows an error from the server: the "result", "msg" or "message" of a JSON text, else the
     * text itself.
     */
    fun parseErrorMsgToast(errorMsg: String?) {
        if (errorMsg.isNullOrEmpty()) return
        val message = try {
            val json = JSONObject(errorMsg)
            json.optString("result").ifEmpty { json.optString("msg") }.ifEmpty { json.optString("message") }
                .ifEmpty { errorMsg }
        } catch (e: Exception) {
            errorMsg
        }
        ToastUtils.showShort(message)
    }

    /** Copies a device's IMEI (a tap on it in a list) and says so. */
    fun imei(imei: String?) {
        if (imei.isNullOrEmpty()) return
        ClipboardUtils.copyText(imei)
        ToastUtils.showShort(getString(R.string.copied))
    }

    // ---- navigation ----

    /** Opens the screen with the extras; finish closes the host screen after it. */
    @JvmOverloads
    fun navigateTo(cls: Class<*>, finish: Boolean = false, bundle: Bundle? = null) {
        val intent = Intent(requireContext(), cls)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
        if (finish) activity?.finish()
    }

    @JvmOverloads
    fun launchActivity(cls: Class<*>, finish: Boolean = false, bundle: Bundle? = null) = navigateTo(cls, finish, bundle)

    @JvmOverloads
    fun openPage(cls: Class<*>, finish: Boolean = false, bundle: Bundle? = null) = navigateTo(cls, finish, bundle)

    /** Closes the host screen. */
    fun finish() {
        activity?.finish()
    }

    // ---- paging ----

    fun currentPage(): Int = page

    fun pageSize(): Int = pageSize

    fun setPage(page: Int) {
        this.page = page
    }

    fun setPageIndex(page: Int) = setPage(page)

    /** Moves on to the next page (a load-more). */
    fun nextPage() {
        page++
    }

    /** Before a load: the list may have more pages again. */
    fun clearPagingState() {
        findRefreshLayout(view)?.resetNoMoreData()
    }

    /** Ends the pull-to-refresh / load-more animation of the page and hides the spinner. */
    fun hideRefresh() {
        findRefreshLayout(view)?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
        hideLoading()
    }

    /**
     * After a page came back: ends the refresh and load-more animations, and leaves load-more on
     * only when the page was full (pageSize records), since a shorter page is the last.
     */
    fun finishLoad(list: List<*>?, refreshLayout: RefreshLayout?) {
        refreshLayout ?: return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        refreshLayout.setEnableLoadMore(list != null && list.size >= pageSize)
    }

    /** Puts a loaded page into the shown list: page 1 replaces it, a later page is added. */
    fun <T> fillData(list: List<T>?, target: MutableList<T>) {
        if (page <= 1) target.clear()
        if (list != null) target.addAll(list)
    }

    fun <T> appendData(list: List<T>?, target: MutableList<T>) = fillData(list, target)

    /**
     * True when a loaded page has no records: the spinner is hidden and, for the first page, the
     * "no data" notice shown. A page with records hides the notice.
     */
    fun <T> pageIsEmpty(list: List<T>?): Boolean {
        if (list.isNullOrEmpty()) {
            hideLoading()
            if (page <= 1) showEmpty()
            return true
        }
        hideEmpty()
        return false
    }

    private fun findRefreshLayout(view: View?): RefreshLayout? {
        if (view is RefreshLayout) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findRefreshLayout(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
