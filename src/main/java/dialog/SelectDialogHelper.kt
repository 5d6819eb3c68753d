package dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ww.track.R
import config.DialogConfig
import model.TimeRange

/**
 * Base of the replay's time-select dialogs (DialogConfig's look): a title with its icon, the
 * choices the subclass puts in, and cancel / confirm. Confirm hands the chosen range to the
 * caller, who may refuse it (the dialog then stays open).
 */
abstract class SelectDialogHelper<T : SelectDialogHelper<T>>(protected val context: Context, private val theme: Int) {

    private var iconRes = 0
    private var titleRes = 0
    private var buttonTextRes = 0

    /** The dialog on screen, or null. */
    var dialog: Dialog? = null
        private set

    @Suppress("UNCHECKED_CAST")
    private fun self() = this as T

    fun setIconRes(res: Int): T = self().also { iconRes = res }

    fun setTitleRes(res: Int): T = self().also { titleRes = res }

    fun setButtonTextRes(res: Int): T = self().also { buttonTextRes = res }

    /** Fills the choices into content. */
    protected abstract fun bindContent(content: LinearLayout)

    /** The chosen range, or null when nothing is chosen yet. */
    protected abstract fun pickedRange(): TimeRange?

    /**
     * Shows the dialog. onPicked gets the range on confirm and answers whether it is taken;
     * onCancel runs when the dialog is closed without one.
     */
    fun show(onPicked: (TimeRange) -> Boolean, onCancel: () -> Unit) {
        var root = LayoutInflater.from(context).inflate(DialogConfig.dialogLayout, null)
        if (root.findViewById<View>(R.id.ll_replay_dialog_content) == null) {
            root = LayoutInflater.from(context).inflate(R.layout.dialog_replay_select, null)
        }
        val d = Dialog(context, theme)
        d.setContentView(root)
        if (iconRes != 0) root.findViewById<ImageView>(R.id.iv_replay_dialog_icon)?.setImageResource(iconRes)
        if (titleRes != 0) root.findViewById<TextView>(R.id.tv_replay_dialog_title)?.setText(titleRes)
        bindContent(root.findViewById<LinearLayout>(R.id.ll_replay_dialog_content)!!)
        var picked = false
        root.findViewById<TextView>(R.id.tv_replay_dialog_cancel)?.apply {
            setText(DialogConfig.cancelText)
            setOnClickListener { d.cancel() }
        }
        root.findViewById<TextView>(R.id.tv_replay_dialog_confirm)?.apply {
            setText(if (buttonTextRes != 0) buttonTextRes else DialogConfig.confirmText)
            setOnClickListener {
                val range = pickedRange() ?: return@setOnClickListener
                if (onPicked(range)) {
                    picked = true
                    d.dismiss()
                }
            }
        }
        d.setOnDismissListener {
            dialog = null
            if (!picked) onCancel()
        }
        dialog = d
        d.show()
    }

    /** A choice row of the dialog; chosen rows are activated and tinted. */
    protected fun choiceView(text: String, enabled: Boolean = true): TextView = TextView(context).apply {
        this.text = text
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        isEnabled = enabled
        setTextColor(ContextCompat.getColor(context, if (enabled) R.color.textColorPrimary else R.color.textColorSecondary))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Marks the chosen row among the rows of content. */
    protected fun markChosen(content: LinearLayout, chosen: View) {
        for (i in 0 until content.childCount) {
            val row = content.getChildAt(i)
            row.isActivated = row === chosen
            row.setBackgroundColor(if (row === chosen) ContextCompat.getColor(context, R.color.dd_share_time_normal) else 0)
        }
    }
}
