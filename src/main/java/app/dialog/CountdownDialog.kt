/*
 * Shows a bottom dialog with an app's name, package and directory, plus command status and
 * response lines that show a loading spinner until text arrives. showDialog builds the dialog and
 * starts a five-second Timer, which works on a background thread and posts every view change back
 * to the views. The open button is unlocked once the countdown reaches three, or earlier when a
 * response stops the countdown. When the timer runs out, any step still missing is filled with a
 * failure text. The password input and confirm dialogs are separate, and only the input dialog is
 * kept in a field.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import callback.InputCallback
import com.bigyu.dialoglibrary.demo.DemoDialogs
import com.ww.track.R
import com.ww.tracknew.utils.ColorResolver
import basedialog.CommonDialog
import options.InputOptions
import com.blankj.utilcode.util.SizeUtils
import java.util.Timer
import java.util.TimerTask

class CountdownDialog(private val context: Context) {
    private var dialog: CommonDialog? = null
    private var sureDialog: CommonDialog? = null
    private var countdown = 5
    private var countdownTimer: Timer? = null
    private var commandDone = false
    private var responseDone = false

    /**
     * Null when showDialog has not built a dialog yet.
     */
    val isDialogShowing: Boolean?
        get() = dialog?.isShowing

    /**
     * While false, dismissing the input dialog reports null to its caller; onInput and
     * cancelSureDialog set it to true so that dismissal stays silent.
     */
    private var cancelled: Boolean = false

    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    @SuppressLint("SetTextI18n")
    fun refreshCountdownView() {
        // Posting runs the update on the view's thread, because this is also called from the Timer
        // thread.
        dialog?.findView<TextView>(R.id.textOpenApp)?.let { view ->
            view.post { updateCountdownButton(view) }
        }
    }

    // The open button stays disabled while more than three seconds remain.
    private fun updateCountdownButton(view: TextView) {
        if (countdown > 3) {
            // The label counts down to the unlock point, not to zero: countdown 5 shows "(2s)" and
            // countdown 4 shows "(1s)".
            view.text = "${ColorResolver.string(R.string.open_app)}(${countdown - 3}s)"
            view.isEnabled = false
        } else {
            // Reached at countdown 3 or less, and also after stopCountdown sets the countdown to
            // 0, so an early response unlocks the button.
            view.isEnabled = true
            view.text = ColorResolver.string(R.string.open_app).toString()
        }
    }

    fun showDialog(
        appName: String?,
        packageName: String?,
        directoryName: String?,
        commandResult: String?,
        fileInfo: String?,
        isLocated: Boolean,
    ) {
        // The previous dialog's timer is stopped here, before a new one starts; its dismiss
        // listener ignores a dialog that has since been replaced.
        dialog?.dismiss()
        stopCountdown()
        val builder = CommonDialog.Builder(context)
            .setLayout(R.layout.layout_app_open_with_command)
            .setCancelable(true)
            .addViewOnclickListener(R.id.textOpenApp) { view ->
                dismissAndMaybeFinish(isLocated, view)
            }
        dialog = builder.build()
        dialog?.let { targetDialog ->
            targetDialog.setDimAmount(0.4f)
            targetDialog.setWindowAnimations(R.style.DrawerAnimation)
            val textAppName = targetDialog.getView(R.id.textAppName) as TextView
            val packageNameTextView = targetDialog.getView(R.id.textPackageName) as TextView
            val appDirectoryTextView = targetDialog.getView(R.id.textAppDirectory) as TextView
            textAppName.text = Html.fromHtml("${ColorResolver.string(R.string.app_name_label)}：" + "<font color='#787C8A'>" + appName + "</font>")
            appDirectoryTextView.text = Html.fromHtml("${ColorResolver.string(R.string.app_directory_label)}：" + "<font color='#787C8A'>" + directoryName + "</font>")
            packageNameTextView.text =
                Html.fromHtml("${ColorResolver.string(R.string.app_package_name_label)}：" + "<font color='#787C8A'>" + packageName + "</font>")
            showCommandText(commandResult)
            showResponseText(fileInfo)
            startCountdown()
            refreshCountdownView()
            dialog?.show()
            // The listener is set after show() and compares against the field, so the dismissal of
            // a replaced dialog does not stop the newer dialog's timer.
            targetDialog.setOnDismissListener { if (dialog === targetDialog) onDialogDismissed(it) }
        }
    }

    private fun dismissAndMaybeFinish(isLocated: Boolean, view: View) {
        dialog?.dismiss()
        // Only valid when the context is an Activity; otherwise the cast throws.
        if (isLocated) (context as Activity).finish()
    }

    private fun onDialogDismissed(it: DialogInterface) {
        stopCountdown()
    }

    @Synchronized
    fun stopCountdown() {
        // Setting zero here makes the next refreshCountdownView enable the button, and it also
        // means run() skips its refresh once the timer has expired.
        countdown = 0
        countdownTimer?.cancel()
        countdownTimer = null
    }

    /**
     * Can be called from any thread. It does nothing if no dialog exists, and an empty or null
     * text brings the spinner back.
     */
    fun showResponseText(text: String?) {
        dialog?.let { dialog ->
            val responseView = dialog.getView(R.id.textResponse) as TextView
            responseView.post { applyResponseText(responseView, text, dialog) }
        }
    }

    fun showCommandText(text: String?) {
        dialog?.let { dialog ->
            val commandStatusView = dialog.getView(R.id.textCommandStatus) as TextView
            commandStatusView.post { applyCommandStatus(commandStatusView, text, dialog) }
        }
    }

    private fun applyResponseText(responseView: TextView, text: String?, dialog: CommonDialog) {
        responseView.text = Html.fromHtml("${ColorResolver.string(R.string.response_label)}：" + "<font color='#787C8A'>" + textOrDefault(text, "") + "</font>")
        val cIVLoading0 = dialog.findView<ImageView>(R.id.cIVLoading0)
        if (cIVLoading0 != null) {
            // Non-empty text counts as a response. It ends the countdown at once, so the timer
            // never overwrites this text with the failure message.
            if (!TextUtils.isEmpty(text)) {
                responseDone = true
                cIVLoading0.visibility = View.GONE
                cIVLoading0.clearAnimation()
                stopCountdown()
                refreshCountdownView()
            } else {
                responseDone = false
                LoadingAnimator.startAnimation(cIVLoading0)
            }
        }
    }

    private fun applyCommandStatus(commandStatusView: TextView, text: String?, dialog: CommonDialog) {
        commandStatusView.text = Html.fromHtml("${ColorResolver.string(R.string.status_label)}：" + "<font color='#787C8A'>" + textOrDefault(text, "") + "</font>")
        val cIVLoading = dialog.findView<ImageView>(R.id.cIVLoading2)
        if (cIVLoading != null) {
            // Unlike a response, a command status hides its spinner but leaves the countdown
            // running.
            if (!TextUtils.isEmpty(text)) {
                commandDone = true
                cIVLoading.visibility = View.GONE
                cIVLoading.clearAnimation()
            } else {
                commandDone = false
                LoadingAnimator.startAnimation(cIVLoading)
            }
        }
    }

    private fun textOrDefault(value: String?, default: String): String {
        // Null and empty both give the default. Callers pass "", so the value span is simply
        // blank.
        return if (TextUtils.isEmpty(value)) default else value!!
    }

    // Ticks once a second; steps still unanswered when it runs out are shown as failed.
    @Synchronized
    fun startCountdown() {
        // A second call while a timer exists keeps the running countdown and does not reset it to
        // 5.
        if (countdownTimer == null) {
            countdown = 5
            val timer = Timer()
            countdownTimer = timer
            val timerTask = object : TimerTask() {
                override fun run() {
                    // This locks the same monitor as the @Synchronized methods, so a tick cannot
                    // run in the middle of stopCountdown or startCountdown.
                    synchronized(this@CountdownDialog) {
                        // Ignores a tick from a timer that was cancelled or replaced after this
                        // task had already started running.
                        if (countdownTimer !== timer) return
                        countdown -= 1
                        // The fifth tick reaches zero, about five seconds after the start, because
                        // the first run is delayed by one period.
                        if (countdown <= 0) {
                            stopCountdown()
                            if (!commandDone) {
                                showCommandText(ColorResolver.string(R.string.trigger_failed))
                            }
                            if (!responseDone) {
                                showResponseText(ColorResolver.string(R.string.trigger_failed))
                            }
                        }
                        // Refreshes at 4 and 3. At 3 the button becomes enabled; below that,
                        // nothing changes.
                        if (countdown >= 3) {
                            refreshCountdownView()
                        }
                    }
                }
            }
            countdownTimer?.schedule(timerTask, 1000L, 1000L)
        }
    }

    fun showConfirm(title: String?, result: (String?) -> Unit) {
        // Reset for each new input dialog, so an earlier input does not silence this dialog's
        // dismissal.
        cancelled = false
        sureDialog?.dismiss()
        sureDialog = DemoDialogs.showInputDialog(
            context,
            getString(R.string.import_rule_title),
            title,
            getString(R.string.enter_pwd),
            getString(R.string.confirm),
            getString(R.string.cancel),
            0,
            0,
            R.drawable.bg_btn1_selector,
            R.drawable.bg_btn2_selector,
            R.drawable.bg_dialog_selector,
            InputOptions(),
            object : InputCallback {
                override fun onInput(vararg values: String): Boolean {
                    // Set before result() runs, so the dismiss that follows does not also report
                    // null.
                    setCancelled(true)
                    // Only the first entered value is passed on.
                    result(values[0])
                    return true
                }
            },
            { dismissSureDialog(it) },
        )
        // Every dismissal without input, whether by cancel, back or outside touch, calls
        // result(null).
        sureDialog?.let { input ->
            input.setOnDismissListener { dialog ->
                notifyResultOnDismiss(result, dialog)
            }
            // If the message view's parent does not give LinearLayout params, the cast throws, the
            // stack trace is printed, and the margins stay as they were.
            try {
                val attrs = input.findView<TextView>(R.id.C_tv_msg).layoutParams as LinearLayout.LayoutParams
                attrs.marginStart = SizeUtils.dp2px(18f)
                attrs.marginEnd = SizeUtils.dp2px(18f)
                attrs.topMargin = SizeUtils.dp2px(10f)
                attrs.bottomMargin = SizeUtils.dp2px(20f)
                input.findView<TextView>(R.id.C_tv_msg).layoutParams = attrs
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun dismissSureDialog(view: View) {
        sureDialog?.dismiss()
    }

    private fun notifyResultOnDismiss(result: (String?) -> Unit, dialog: DialogInterface) {
        if (!cancelled) {
            result(null)
        }
    }

    fun showSureDialog(title: String?, content: String?, listener: View.OnClickListener) {
        // This local variable shadows the field, so cancelSureDialog cannot dismiss this dialog.
        // The click lambda reads the variable only after it has been assigned.
        var sureDialog: CommonDialog? = null

        sureDialog = DemoDialogs.showConfirmDialog(
            context,
            title,
            content,
            ColorResolver.string(R.string.confirm),
            ColorResolver.string(R.string.cancel),
            0,
            0,
            R.drawable. bg_btn1_selector,
            R.drawable. bg_btn2_selector,
            {
                onSureClick(sureDialog, listener, it)
            },
        )
        sureDialog?.let { dialog ->
            dialog.setWindowAnimations(R.style.DrawerAnimation)
        }
    }

    private fun onSureClick(sureDialog: CommonDialog?, listener: View.OnClickListener, view: View) {
        sureDialog?.dismiss()
        // The dialog is dismissed first, then the caller's listener gets the clicked view.
        listener.onClick(view)
    }

    fun cancelSureDialog() {
        // Marked as cancelled before dismissing, so the input dialog's dismiss listener does not
        // report null.
        cancelled = true
        sureDialog?.dismiss()
        sureDialog = null
    }

    private fun getString(resId: Int): String {
        return ColorResolver.string(resId)
    }
}
