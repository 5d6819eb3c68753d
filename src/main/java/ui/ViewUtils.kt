package ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.blankj.utilcode.util.KeyboardUtils

/**
 * View and text helpers shared by the screens. Many take the calling screen or object first
 * (owner); it only names the caller and is not used. Visibility helpers hide with GONE.
 */
object ViewUtils {

    /** Below this a time is taken to be in seconds (it is before 2001-09-09 in milliseconds). */
    private const val MILLIS_THRESHOLD = 1_000_000_000_000L

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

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

    // ---- visibility and state ----

    /** Shows the views, or hides them (GONE). */
    @JvmStatic
    fun setVisible(owner: Any?, visible: Boolean, vararg views: View?) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        views.forEach { it?.visibility = visibility }
    }

    @JvmStatic
    fun setVisibleMulti(owner: Any?, visible: Boolean, vararg views: View?) {
        setVisible(owner, visible, *views)
    }

    @JvmStatic
    fun setVisible(owner: Any?, view: View?, visible: Boolean) {
        setVisible(owner, visible, view)
    }

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        setVisible(null, visible, view)
    }

    /** Shows or hides a panel that covers the list (a search result or an empty notice). */
    @JvmStatic
    fun toggleEmpty(owner: Any?, view: View?, show: Boolean) {
        setVisible(owner, show, view)
    }

    /** Shows the view for true, hides it for false (a row's flag). */
    @JvmStatic
    fun setActive(view: View?, active: Boolean) {
        setVisible(null, active, view)
    }

    @JvmStatic
    fun setViewEnabled(owner: Any?, view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
        view?.alpha = if (enabled) 1f else 0.5f
    }

    /** A toolbar action that can be used only while something is picked: enabled and opaque, or greyed. */
    @JvmStatic
    fun updateMenuButton(owner: Any?, view: View?, enabled: Boolean) {
        setViewEnabled(owner, view, enabled)
    }

    // ---- clicks, keyboard, delays ----

    @JvmStatic
    fun setOnClick(owner: Any?, view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }

    @JvmStatic
    fun bindClick(owner: Any?, view: View?, listener: View.OnClickListener) {
        setOnClick(owner, view, listener)
    }

    /** Performs a click on the view, as a tap would. */
    @JvmStatic
    fun clickView(view: View?) {
        view?.performClick()
    }

    /** A text field takes the focus and the keyboard; any other view is clicked. */
    @JvmStatic
    fun focusInput(view: View?) {
        if (view is EditText) {
            view.requestFocus()
            KeyboardUtils.showSoftInput(view)
        } else {
            view?.performClick()
        }
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view != null) KeyboardUtils.hideSoftInput(view)
    }

    /** Runs the action on the main thread after the delay. */
    @JvmStatic
    fun postDelayed(owner: Any?, delayMillis: Long, action: Runnable) {
        mainHandler.postDelayed(action, delayMillis)
    }

    // ---- text ----

    @JvmStatic
    fun setText(owner: Any?, view: TextView?, text: CharSequence?) {
        view?.text = text ?: ""
    }

    /** Sets the text and puts the cursor at its end (in a text field). */
    @JvmStatic
    fun setFormattedText(owner: Any?, view: TextView?, text: String?) {
        view ?: return
        view.text = text ?: ""
        if (view is EditText) view.setSelection(view.text.length)
    }

    /** Empties a text view or field. */
    @JvmStatic
    fun clearText(view: View?) {
        (view as? TextView)?.text = ""
    }

    /** The view's text, trimmed; null without a view. */
    @JvmStatic
    fun getText(owner: Any?, view: TextView?): String? = view?.text?.toString()?.trim()

    @JvmStatic
    fun orDefault(value: String?, default: String): String = if (value.isNullOrEmpty()) default else value

    @JvmStatic
    fun toDisplayText(text: String?): String = text ?: ""

    @JvmStatic
    fun formatLabel(text: String?): String = text ?: ""

    /** The map's value for the key, or the default when it is missing or empty. */
    @JvmStatic
    fun getValue(map: Map<String, String?>?, key: String, default: String): String = orDefault(map?.get(key), default)

    /** Tells the callback the text after each change. */
    @JvmStatic
    fun addTextWatcher(owner: Any?, view: TextView?, onChanged: (String?) -> Unit) {
        view?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onChanged(s?.toString())
            }
        })
    }

    @JvmStatic
    fun addTextChangedListener(owner: Any?, view: TextView?, onChanged: (String?) -> Unit) {
        addTextWatcher(owner, view, onChanged)
    }

    /** Tells the callback the text when the keyboard's search (or enter) key is pressed. */
    @JvmStatic
    fun setOnSearchListener(owner: Any?, view: TextView?, onSearch: (String?) -> Unit) {
        view?.setOnEditorActionListener { v, actionId, event ->
            val enter = event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || enter) {
                onSearch(v.text?.toString())
                true
            } else {
                false
            }
        }
    }

    // ---- values ----

    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true

    /** "1" and "true" (any case) are true. */
    @JvmStatic
    fun isTrue(value: String?): Boolean = value == "1" || value.equals("true", ignoreCase = true)

    /** True for null or true (a list's isEmpty() that may be missing). */
    @JvmStatic
    fun isNullOrEmpty(isEmpty: Boolean?): Boolean = isEmpty ?: true

    @JvmStatic
    fun size(list: Collection<*>?): Int = list?.size ?: 0

    @JvmStatic
    fun getListSize(list: Collection<*>?): Int = size(list)

    @JvmStatic
    fun nonNullInt(value: Int?): Int = value ?: 0

    /** A time in milliseconds: a time in seconds is multiplied by 1000; null gives 0. */
    @JvmStatic
    fun normalizeTime(time: Long?): Long {
        val value = time ?: return 0L
        return if (value in 1 until MILLIS_THRESHOLD) value * 1000 else value
    }

    /** The number in the text, or the default when there is none. */
    fun toInt(owner: Any?, value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default

    // ---- navigation ----

    /** Starts the screen with the extras; through the launcher when one is given (its result comes back there). */
    @JvmStatic
    fun launchActivity(context: Context?, cls: Class<*>, bundle: Bundle?, launcher: ActivityResultLauncher<Intent>?) {
        context ?: return
        val intent = Intent(context, cls)
        if (bundle != null) intent.putExtras(bundle)
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun startActivityForResult(context: Context?, cls: Class<*>, bundle: Bundle?, launcher: ActivityResultLauncher<Intent>?) {
        launchActivity(context, cls, bundle, launcher)
    }
}
