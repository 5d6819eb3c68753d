package com.ww.appcore.video.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import common.formatTime
import ui.ViewUtils
import video.VideoTimeItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The replay's small video bar: the span of the video segments of the replayed time as a bar the
 * user can drag (the replay follows the dragged time), the play head's time, and whether the video
 * plays. It is hidden while there are no segments. This bar records nothing.
 */
class CustomReplayVideoOperateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    @JvmField
    val timeView = TextView(context)
    @JvmField
    val seekBar = SeekBar(context)
    private val segments = ArrayList<VideoTimeItem>()
    private var listener: ((Long, Boolean) -> Unit)? = null
    private var touching = false

    /** Whether the video plays. */
    private var playing = false

    /** Moves the bar up by the height of the panel below it (a negative value). */
    var customTranslationY: Int = 0
        set(value) {
            field = value
            translationY = value.toFloat()
        }

    init {
        orientation = VERTICAL
        addView(timeView)
        addView(seekBar)
        visibility = View.GONE
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) listener?.invoke(timeAt(progress), touching)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                touching = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                touching = false
                listener?.invoke(timeAt(bar.progress), false)
            }
        })
    }

    /** Hears the time the user drags the bar to, and whether the finger is still down. */
    fun setChangeReplayViewTimeMillsListener(listener: (Long, Boolean) -> Unit) {
        this.listener = listener
    }

    fun setSyncTimeMills(time: Long) {
        timeView.text = if (time > 0) time.formatTime(SimpleDateFormat("HH:mm:ss", Locale.getDefault())) else ""
        if (!touching && segments.isNotEmpty()) seekBar.progress = ((time - spanStart()) / 1000).toInt().coerceAtLeast(0)
    }

    fun setPlay(play: Boolean) {
        playing = play && segments.isNotEmpty()
    }

    fun setVideoTimeData(list: List<VideoTimeItem>?) {
        segments.clear()
        list?.let { segments.addAll(it) }
        visibility = if (segments.isEmpty()) View.GONE else View.VISIBLE
        seekBar.max = ((spanEnd() - spanStart()) / 1000).toInt().coerceAtLeast(0)
        if (segments.isEmpty()) playing = false
    }

    /** True when every segment is kept on the device itself (types 2 and 3). */
    fun isLoaclVideo(): Boolean = segments.isNotEmpty() && segments.all { it.type == 2 || it.type == 3 }

    /** Whether a recording runs (then the time must not change; msg would say so). Never here. */
    fun checkRecording(owner: Any?, msg: String?): Boolean = false

    private fun spanStart() = ViewUtils.normalizeTime(segments.firstOrNull()?.start)

    private fun spanEnd() = ViewUtils.normalizeTime(segments.lastOrNull()?.end)

    private fun timeAt(progress: Int) = spanStart() + progress * 1000L
}
