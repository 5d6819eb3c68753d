package loading

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A loading state over a page's content area: attach puts a centred progress indicator over the
 * container (a FrameLayout), hidden until show; hide takes it away again.
 */
class LoadingHelper(private val context: Context) {

    private var progress: View? = null

    /** Puts the (hidden) indicator over container; returns this. */
    fun attach(container: ViewGroup?): LoadingHelper {
        if (container is FrameLayout && progress == null) {
            val bar = ProgressBar(context)
            bar.visibility = View.GONE
            container.addView(bar, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            progress = bar
        }
        return this
    }

    fun show() {
        progress?.visibility = View.VISIBLE
    }

    fun hide() {
        progress?.visibility = View.GONE
    }
}
