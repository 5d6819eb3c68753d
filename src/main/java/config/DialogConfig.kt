package config

import com.ww.track.R

/**
 * The common look of the replay's time-select dialogs, set once by the replay screen: their
 * theme, their button texts, and a layout of their own (used when it holds the dialog's parts:
 * title, content area, cancel and confirm; else the dialogs keep their standard layout).
 */
object DialogConfig {

    var dialogTheme = R.style.dialog_corner_bg
        private set
    var confirmText = R.string.common_sure
        private set
    var cancelText = R.string.common_cancel
        private set
    var dialogLayout = R.layout.dialog_replay_select
        private set

    @JvmStatic
    fun setDialogTheme(theme: Int) {
        dialogTheme = theme
    }

    @JvmStatic
    fun setConfirmText(text: Int) {
        confirmText = text
    }

    @JvmStatic
    fun setCancelText(text: Int) {
        cancelText = text
    }

    @JvmStatic
    fun setDialogLayout(layout: Int) {
        dialogLayout = layout
    }
}
