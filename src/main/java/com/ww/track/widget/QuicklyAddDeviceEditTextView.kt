/*
 * Provides a device-code input box where codes sit one per line, with a scan button and a title
 * that opens a device picker; the scan and picker results are merged back into the text.
 * Construction inflates the layout, reads XML attributes, binds the edit text, pushes the styling
 * onto it and then wires launchers and click listeners, so the views must exist before the later
 * steps run. The field selectedCodes is the shared working set: before a scan adds a code or the
 * picker opens, it is rebuilt from the current text in reversed order. After a result, the text is
 * rewritten from the set reversed again, so the newest code ends up on the first line.
 */
package com.ww.track.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import permission.PermissionRequestOptions
import com.blankj.utilcode.util.ToastUtils
import com.ww.track.R
import com.ww.track.activity.ScanCaptureActivity
import com.ww.tracknew.wkactivity.CommandDeviceSelectActivity
import app.widget.DeviceCodeParser
import app.permission.PermissionDialogHelper
import listener.PermissionCallback
import ui.ViewUtils

// 快速添加设备输入框组件
class QuicklyAddDeviceEditTextView : FrameLayout {
    /**
     * Assigned once in bindEditText and keeps pointing at the view even after the children are
     * removed.
     */
    private var editText: MineEditText? = null
    private var hideEditIcon = false
    /**
     * When true, all children are removed once setup is done, so every later findViewById lookup
     * (click targets, getEditText) finds nothing.
     */
    private var clearChildrenAfterInit = false
    private var scanLauncher: ActivityResultLauncher<Intent>? = null
    private var selectLauncher: ActivityResultLauncher<Intent>? = null

    private var attrs: AttributeSet? = null
    private var textColor = 0
    private var hintColor = 0
    private var maxLines = 4
    private var minLines = 4
    private var textSize = 14.0f
    private var background: Drawable? = null
    /**
     * Insertion-ordered set: duplicate codes collapse to one entry, and a re-added code keeps its
     * earlier position.
     */
    private var selectedCodes = LinkedHashSet<String>()
    private var addDeviceText: String? = ""
    private var inputHint: String? = ""
    private var deviceSelectCallback: ((LinkedHashSet<String>) -> Unit)? = null
    private var textChangedListener: ((String?) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initAttrs(attrs)
    }

    private fun initAttrs(attrs: AttributeSet?) {
        this.attrs = attrs
        // Clears any existing children so the inflated layout is the only child.
        removeAllViews()
        // 加载样式
        addView(
            LayoutInflater.from(context).inflate(R.layout.item_add_device_by_number, null)
        )
        // When attrs is null, t is null and each get*Attr helper below returns its default.
        val t = attrs?.let {
            context.obtainStyledAttributes(
                it, R.styleable.QuicklyAddDeviceEditTextView
            )
        }
        clearChildrenAfterInit = t.getBooleanAttr(
            R.styleable.QuicklyAddDeviceEditTextView_ad_clearChildrenAfterInit, false
        )
        addDeviceText = t.getStringAttr(R.styleable.QuicklyAddDeviceEditTextView_ad_addDeviceText, "")
        inputHint = t.getStringAttr(R.styleable.QuicklyAddDeviceEditTextView_ad_hint, "")
        hideEditIcon = t.getBooleanAttr(R.styleable.QuicklyAddDeviceEditTextView_ad_hideEditIcon, false)
        // Both constructors run this method, so the default of 1 here replaces the field
        // initialisers of 4 for both line limits.
        minLines = t.getIntAttr(
            R.styleable.QuicklyAddDeviceEditTextView_ad_InputMinLine,
            1
        )
        maxLines = t.getIntAttr(
            R.styleable.QuicklyAddDeviceEditTextView_ad_InputMaxLine,
            1
        )
        // Read as an integer and converted to float, then later applied through TextView.textSize,
        // which uses sp; for example, 14 becomes 14f sp.
        textSize = t.getIntAttr(
            R.styleable.QuicklyAddDeviceEditTextView_ad_InputTextSize,
            14
        )
            .toFloat()
        // When no drawable is given, a transparent colour is used instead, so applyStyle always
        // has a background to set.
        background = t?.getDrawable(R.styleable.QuicklyAddDeviceEditTextView_ad_InputBackground)
        if (background == null) {
            background = ColorDrawable(ContextCompat.getColor(context, R.color.common_transparent))
        }
        textColor = t.getColorAttr(
            R.styleable.QuicklyAddDeviceEditTextView_ad_InputTextColor,
            context.resources.getColor(R.color.common_text_color)
        )
        hintColor = t.getColorAttr(
            R.styleable.QuicklyAddDeviceEditTextView_ad_InputHintColor,
            context.resources.getColor(R.color.common_text_third_color)
        )
        // Recycled only after every attribute has been read; the TypedArray must not be used after
        // this.
        t?.recycle()

        // 绑定组件
        bindEditText()
        // Must run after bindEditText, because each setter it calls writes through the editText
        // field.
        applyStyle()
        initListeners()
        // 初始化完成时就清空掉子view
        if (clearChildrenAfterInit) {
            removeAllViews() // 清空所有子组件
        }
    }

    private fun initListeners() {
        // The launchers are registered only when hosted by an AppCompatActivity; otherwise they
        // stay null and the launch helpers get a null launcher. Registration must happen before
        // the activity is STARTED, as the Activity Result API requires.
        if (context is AppCompatActivity) {
            scanLauncher = (context as FragmentActivity).registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) { result: ActivityResult ->
                val data = result.data
                val codedContent = data?.getStringExtra("codedContent")
                if (codedContent.isNullOrEmpty()) {
                    return@registerForActivityResult
                }
                // Codes of six characters or fewer are dropped without feedback: "123456" is
                // ignored and "1234567" is added.
                if (codedContent.length > 6) {
                    // Rebuilds the set from the current text first, so codes typed by hand are
                    // kept alongside the scanned one.
                    getNewListReversed()
                    selectedCodes.add(codedContent)
                    deviceSelectCallback?.invoke(selectedCodes)
                    updateEditText()
                }
            }
            selectLauncher = (context as FragmentActivity).registerForActivityResult(
                ActivityResultContracts.StartActivityForResult(),
            ) { result: ActivityResult ->
                try {
                    val data = result.data
                    // A non-List extra throws ClassCastException, which the catch below logs.
                    val selectList = data?.getSerializableExtra("data") as List<*>?
                    if (selectList != null) {
                        // The picker's list replaces the set completely; with no list, the set is
                        // kept, but the callback and the text rewrite still run.
                        selectedCodes.clear() // 清空列表 赋值为新数据
                        selectedCodes.addAll(selectList.map { it.toString() }) // 将新数据添加到列表中
                    }
                    deviceSelectCallback?.invoke(selectedCodes)
                    updateEditText()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        findViewById<View>(R.id.tv_title_desc)?.setOnClickListener { openDeviceSelect() }

        findViewById<View>(R.id.iv_scan)?.setOnClickListener { openScanner() }

        ViewUtils.addTextWatcher(this, findViewById<TextView>(R.id.et_respond)) { s -> textChangedListener?.invoke(s) }
    }

    private fun bindEditText() {
        editText = findViewById(R.id.et_respond)
        if (hideEditIcon) {
            // INVISIBLE rather than GONE, so the layout keeps the space the hidden part used.
            findViewById<View>(R.id.ll_add_device)?.setVisibility(INVISIBLE) // 隐藏但占位
        }
    }

    private fun openScanner() {
        // The scanner opens only once camera permission is granted; denial and cancellation both
        // show the same toast.
        PermissionDialogHelper.checkPermissionsOrRemind(
            context, mutableListOf(Manifest.permission.CAMERA),
            PermissionRequestOptions.create(),
            object : PermissionCallback {
                override fun onGranted() {
                    ViewUtils.launchActivity(
                        context, ScanCaptureActivity::class.java, null, scanLauncher
                    )
                }

                override fun onDenied(requestCode: Int, permissions: MutableList<String>) {
                    ToastUtils.showShort(context.getString(R.string.take_photo_permission))
                }

                override fun onCancel() {
                    ToastUtils.showShort(context.getString(R.string.take_photo_permission))
                }
            })
    }

    private fun TypedArray?.getBooleanAttr(index: Int, defValue: Boolean): Boolean {
        return this?.getBoolean(index, defValue) ?: defValue
    }

    private fun TypedArray?.getColorAttr(index: Int, defValue: Int): Int {
        return this?.getColor(index, defValue) ?: defValue
    }

    private fun TypedArray?.getIntAttr(index: Int, defValue: Int): Int {
        return this?.getInt(index, defValue) ?: defValue
    }

    /**
     * TypedArray.getString returns null for an unset attribute, which falls back to defValue here.
     */
    private fun TypedArray?.getStringAttr(index: Int, defValue: String): String {
        return this?.getString(index) ?: defValue
    }

    fun setAddDeviceTxt(text: String?) {
        addDeviceText = text
        findViewById<TextView>(R.id.tv_title_desc)?.text = text
    }

    private fun updateEditText() {
        // Reversing puts the most recently added code first, so the set [A, B, C] becomes
        // "C\nB\nA".
        setData(selectedCodes.reversed().joinToString("\n"))
    }

    fun setInputHint(hint: String?) {
        inputHint = hint
        editText?.hint = hint
    }

    fun setData(data: String?) {
        editText?.setText(data)
    }

    fun setInputMaxLine(maxLines: Int) {
        this.maxLines = maxLines
        editText?.setMaxLines(maxLines)
    }

    fun setInputMinLine(minLines: Int) {
        this.minLines = minLines
        editText?.setMinLines(minLines)
    }

    fun setInputTextSize(textSize: Float) {
        this.textSize = textSize
        editText?.textSize = textSize
    }

    private fun applyStyle() {
        editText?.setTextColor(textColor)
        editText?.setHintTextColor(hintColor)
        background?.let { setBackground(it) }
        setAddDeviceTxt(addDeviceText)
        setInputHint(inputHint)
        setInputMaxLine(maxLines)
        setInputMinLine(minLines)
        setInputTextSize(textSize)
    }

    private fun openDeviceSelect() {
        getNewListReversed()
        val list = ArrayList<String>()
        list.addAll(selectedCodes)
        val bundle = Bundle()
        bundle.putStringArrayList("data", list)
        bundle.putBoolean("isSingleSelect", false)
        ViewUtils.launchActivity(
            context,
            CommandDeviceSelectActivity::class.java,
            bundle,
            selectLauncher
        )
    }

    /**
     * Reverses the parsed codes so that the second reversal in updateEditText restores the
     * on-screen line order.
     */
    private fun getNewListReversed() {
        val textInEditText = editText?.text?.toString()?.trim()
        val parse = DeviceCodeParser.parse(textInEditText)
        val mutableList = parse.reversed()
        selectedCodes.clear()
        selectedCodes.addAll(mutableList)
    }

    /**
     * Parses the current text on every read and leaves selectedCodes unchanged.
     */
    val deviceCount: Int
        get() {
            val textInEditText = editText?.text?.toString()?.trim()
            return DeviceCodeParser.parse(textInEditText).size
        }

    fun setDeviceSelectCallback(deviceSelectCallback: ((LinkedHashSet<String>) -> Unit)?) {
        this.deviceSelectCallback = deviceSelectCallback
    }

    val responseStr: String?
        get() {
            return editText?.text?.toString()?.trim()
        }

    /**
     * Looks the view up again instead of returning the field, so this returns null once
     * clearChildrenAfterInit has removed the children.
     */
    fun getEditText(): MineEditText? {
        return findViewById(R.id.et_respond)
    }

    /**
     * Returns the widget's own set rather than a copy, so later scans or picker results change
     * what the caller holds.
     */
    fun getResponseList(): LinkedHashSet<String> {
        getNewListReversed()
        return selectedCodes
    }

    fun setTextChangedListener(textChangedListener: ((String?) -> Unit)?) {
        this.textChangedListener = textChangedListener
    }
}
