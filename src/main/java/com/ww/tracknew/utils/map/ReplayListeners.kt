package com.ww.tracknew.utils.map

import com.blankj.utilcode.util.ToastUtils
import com.ww.track.R
import common.formatTime
import model.ClickableData
import model.TimeRange
import replay.DataChangeInterface
import replay.OnClickableDataRequest
import replay.OnDialogClickListener
import replay.OnPlayStatusChangedCallback
import replay.OnPlayStatusChangedListener
import replay.OnTimeSelectListener
import replay.ReplayView
import unit.UnitFormatUtil
import video.VideoTimeItem
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Checks a range picked in the replay's time dialogs: it must end after it starts and may not
 * change while a recording runs.
 */
class DialogClickListener(private val view: ReplayView, private val helper: ReplayInfoHelper) : OnDialogClickListener {
    override fun onRangePicked(range: TimeRange): Boolean {
        if (range.end <= range.start) {
            ToastUtils.showShort(helper.mContext.getString(R.string.replay_end_before_start))
            return false
        }
        return helper.isRecording(helper.mContext.getString(R.string.please_wait_recording_over))
    }
}

/**
 * The user's play / pause and progress-bar moves: the map replay and the timeline follow.
 */
class PlayStatusChangedListener(private val view: ReplayView, private val helper: ReplayInfoHelper) :
    OnPlayStatusChangedListener {

    override fun onPlayStatusChanged(status: Int) {
        if (status == 1) {
            helper.replayHelper?.playReplay()
            helper.sendMsg()
        } else {
            helper.replayHelper?.pauseReplay()
            helper.removeMsg()
            helper.viewVideo?.setPlay(false)
        }
    }

    override fun onProgressChanged(index: Int) {
        helper.replayHelper?.dragTo(index)
    }
}

/**
 * Every change of the play status: a stopped replay stops the small video too.
 */
class PlayStatusChangedCallback(private val view: ReplayView, private val helper: ReplayInfoHelper) :
    OnPlayStatusChangedCallback {

    override fun onStatusChanged(status: Int) {
        if (status != 1) {
            helper.removeMsg()
            helper.viewVideo?.setPlay(false)
        }
    }
}

/** How the replay panel writes values: local time, the user's distance and speed units. */
class DataChangeInterfaceImpl : DataChangeInterface {
    override fun formatTime(time: Long): String = time.formatTime(SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()))

    override fun formatMileage(km: Double): String =
        UnitFormatUtil.formatDistance(String.format(Locale.ROOT, "%.2f", km)) + UnitFormatUtil.getUnitName("km")

    override fun formatSpeed(kmh: Int): String =
        UnitFormatUtil.formatSpeed(kmh.toString(), true) + UnitFormatUtil.getSpeedUnit("km/h")
}

class TimeSelectListener(private val listener: (TimeRange) -> Unit) : OnTimeSelectListener {
    override fun onTimeSelected(range: TimeRange) = listener(range)
}

class ClickableDataRequestCallback(private val callback: (List<ClickableData>, Int) -> Unit) : OnClickableDataRequest {
    override fun onRequest(spans: List<ClickableData>, travelType: Int) = callback(spans, travelType)
}

/**
 * Where a time (ms) falls among these video segments: (index of the segment holding it, true), or
 * (index of the next segment after it, false), or (-1, false) when no segment is left.
 */
fun List<VideoTimeItem>.checkVideoDataIsNotEmptyData(times: Long): Pair<Int, Boolean> {
    forEachIndexed { index, item ->
        val start = ui.ViewUtils.normalizeTime(item.start)
        val end = ui.ViewUtils.normalizeTime(item.end)
        if (times in start..end) return Pair(index, true)
        if (start > times) return Pair(index, false)
    }
    return Pair(-1, false)
}
