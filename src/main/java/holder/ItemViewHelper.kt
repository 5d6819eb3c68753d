package holder

import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * Sets texts and visibility on the views of an inflated item (a map info window) by id.
 */
class ItemViewHelper private constructor(val context: Context, val view: View) {

    fun setText(id: Int, text: CharSequence?): ItemViewHelper {
        view.findViewById<TextView>(id)?.text = text
        return this
    }

    /** Shows (visible) or hides (GONE) the views with the ids. */
    fun setVisible(visible: Boolean, vararg ids: Int): ItemViewHelper {
        for (id in ids) {
            view.findViewById<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE
        }
        return this
    }

    companion object {
        @JvmStatic
        fun create(context: Context, view: View) = ItemViewHelper(context, view)
    }
}
