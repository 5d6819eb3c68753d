package ui

import android.content.Context

/**
 * View and text helpers shared by the screens.
 */
object ViewUtils {

    @JvmStatic
    val instance: ViewUtils
        get() = this

    /** The reminder text with the app's name put in for %s. */
    @JvmStatic
    fun formatContent(owner: Any?, content: String?, context: Context): CharSequence {
        if (content == null) return ""
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        return if (content.contains("%s")) String.format(content, appName) else content
    }
}
