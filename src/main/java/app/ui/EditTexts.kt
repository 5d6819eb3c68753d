package app.ui

import android.widget.TextView

/**
 * Sets the text without running the view's text watchers (their afterTextChanged would take it as
 * typed input), then puts them back. Where the platform hides its watcher list, the text is set
 * plainly.
 */
fun TextView.setTextNoAfterTextChanged(text: CharSequence?) {
    val field = try {
        TextView::class.java.getDeclaredField("mListeners").apply { isAccessible = true }
    } catch (e: Exception) {
        null
    }
    @Suppress("UNCHECKED_CAST")
    val watchers = try {
        field?.get(this) as? ArrayList<Any?>
    } catch (e: Exception) {
        null
    }
    if (watchers == null) {
        setText(text)
        return
    }
    val saved = ArrayList(watchers)
    watchers.clear()
    try {
        setText(text)
    } finally {
        watchers.addAll(saved)
    }
}
