package replay

import model.ClickableData
import model.DeviceInfo
import model.SpeedOption
import model.TimeRange
import model.TravelData
import video.VideoTimeItem

/**
 * The replay panel as the replay helper drives it: the time range and its quick choices, the
 * tracks (the whole one and its trips), play / pause, the progress bar, the speeds, the device,
 * and the video timeline. Play status: 1 playing, 0 stopped.
 */
interface ReplayView {

    /** Asked before the time range changes; false keeps the current one. */
    fun setCanChangeTimeListener(listener: () -> Boolean)

    fun setDataChangeHelper(helper: DataChangeInterface?)

    fun setReplaySpeedChangedListener(listener: (SpeedOption) -> Unit)

    fun setSpeedBtnTextList(list: List<SpeedOption>)

    /** Marks this speed as chosen (the listener is not told). */
    fun setReplaySpeed(option: SpeedOption)

    /**
     * The time dialogs' callbacks: listener checks a picked range; onCancel when a dialog covers
     * a running replay; onShow when the dialog closes without a pick and the replay goes on.
     */
    fun setDialogCallbacks(listener: OnDialogClickListener?, onShow: () -> Unit, onCancel: () -> Unit)

    /** Hears the user's play / pause and progress-bar moves. */
    fun setPlayStatusChangedListener(listener: OnPlayStatusChangedListener?)

    /** Hears every change of the play status (by the user or by setPlayStatus). */
    fun setPlayStatusChangedCallback(callback: OnPlayStatusChangedCallback?)

    /** Hears the track chosen to replay (keepPosition: stay at the current point). */
    fun setTravelSelectListener(listener: (TravelData?, Boolean) -> Unit)

    fun setVideoTimeProgressClickDataListener(listener: (VideoTimeItem) -> Unit)

    fun getProgressMode(): Int

    fun setProgressMode(mode: Int)

    fun getCurrentReplayStatus(): Int

    fun setPlayStatus(status: Int)

    /** True while the user holds the progress bar. */
    fun isDragging(): Boolean

    /** The play head's time (ms). */
    fun setCurrentTimeProgress(time: Long)

    fun setTotalProgress(max: Int)

    fun setCurrentProgress(index: Int)

    fun setVideoTimeData(list: List<VideoTimeItem>?)

    fun <D> setDeviceClickedListener(listener: (DeviceInfo<D>?) -> Unit)

    fun setTimeSelectListener(listener: OnTimeSelectListener?)

    fun setClickableDataRequestCallback(callback: OnClickableDataRequest?)

    /** Which of the spans asked for (of this travel type) have data. */
    fun setClickableTimeData(data: List<ClickableData>?, travelType: Int)

    /** The trips of the range. */
    fun setTravelStateData(travelList: List<TravelData>?)

    /** The whole track of the range. */
    fun setTravelAllData(travelData: TravelData?)

    /** Stopped, at the start. */
    fun resetState()

    fun resetTimeline()

    /** No track chosen. */
    fun clearSelection()
}

/** Checks a range picked in a time dialog; false refuses it (the dialog stays open). */
interface OnDialogClickListener {
    fun onRangePicked(range: TimeRange): Boolean
}

interface OnPlayStatusChangedListener {
    /** The user pressed play (1) or pause (0). */
    fun onPlayStatusChanged(status: Int)

    /** The user moved the progress bar to the point index. */
    fun onProgressChanged(index: Int)
}

interface OnPlayStatusChangedCallback {
    fun onStatusChanged(status: Int)
}

interface OnTimeSelectListener {
    fun onTimeSelected(range: TimeRange)
}

/** Asks which spans (e.g. the days the day dialog offers) have data, for a travel type. */
interface OnClickableDataRequest {
    fun onRequest(spans: List<ClickableData>, travelType: Int)
}

/** How the panel writes times, distances and speeds. */
interface DataChangeInterface {
    fun formatTime(time: Long): String

    fun formatMileage(km: Double): String

    fun formatSpeed(kmh: Int): String
}
