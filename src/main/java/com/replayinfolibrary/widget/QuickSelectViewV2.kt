/*
 * Builds the replay control panel in code inside the draggable sheet and implements ReplayView,
 * whose setters hand it listeners and data. setupView creates the rows once; after that, user taps
 * go back out through the stored listeners. Quick choices and the dialogs produce a TimeRange for
 * the time listener, the track-type tabs and trip rows produce a TravelData for the travel
 * listener, and the play, seek and speed controls report to the play and speed listeners. Play
 * state lives in status, and changes from either side pass through changeStatus. Trip data has to
 * be stored with setTravelStateData and setTravelAllData before refreshTravelView lists it and
 * starts its replay.
 */
package com.replayinfolibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ww.track.R
import dialog.CustomSelectHelper
import dialog.DaySelectHelper
import dialog.SelectDialogHelper
import dialog.WeekSelectHelper
import model.ClickableData
import model.DeviceInfo
import model.SpeedOption
import model.TimeRange
import model.TravelData
import replay.DataChangeInterface
import replay.OnClickableDataRequest
import replay.OnDialogClickListener
import replay.OnPlayStatusChangedCallback
import replay.OnPlayStatusChangedListener
import replay.OnTimeSelectListener
import replay.ReplayView
import track.TravelPoint
import video.VideoTimeItem

/**
 * The replay panel: the device (a tap picks another), the time range with its quick choices
 * (today, by day, by week, custom; the last three in dialogs), the whole track or its trips,
 * the chosen track's span, play / pause with the progress bar, the speeds, the play head's time
 * and the video segments. It is dragged over the map (DraggableScrollViewGroup).
 */
class QuickSelectViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DraggableScrollViewGroup(context, attrs), ReplayView {

    /**
     * Public fields let Java callers reach the panel's views directly; each list field is refilled
     * whenever its row is rebuilt.
     */
    @JvmField
    val handle = View(context)
    @JvmField
    val deviceView = text()
    @JvmField
    val rangeView = text()
    @JvmField
    val quickButtons = ArrayList<TextView>()
    @JvmField
    val travelTypeButtons = ArrayList<TextView>()
    @JvmField
    val tripViews = ArrayList<TextView>()
    @JvmField
    val travelInfoView = text()
    @JvmField
    val progressInfoView = text()
    @JvmField
    val playButton = text()
    @JvmField
    val seekBar = SeekBar(context)
    @JvmField
    val speedButtons = ArrayList<TextView>()
    @JvmField
    val timeView = text()
    @JvmField
    val videoViews = ArrayList<TextView>()

    /**
     * Containers filled later: quickRow by setQuickBtnTextList, typeRow in setupView, tripsBox by
     * refreshTravelView, speedRow by setSpeedBtnTextList and videoRow by setVideoTimeData.
     */
    private val quickRow = row()
    private val typeRow = row()
    private val tripsBox = LinearLayout(context).apply { orientation = VERTICAL }
    private val speedRow = row()
    private val videoRow = row()

    private var canChangeTime: (() -> Boolean)? = null
    private var dataHelper: DataChangeInterface? = null
    private var speedListener: ((SpeedOption) -> Unit)? = null
    private var dialogListener: OnDialogClickListener? = null
    private var onDialogShow: (() -> Unit)? = null
    private var onDialogCancel: (() -> Unit)? = null
    private var playListener: OnPlayStatusChangedListener? = null
    private var playCallback: OnPlayStatusChangedCallback? = null
    private var travelListener: ((TravelData?, Boolean) -> Unit)? = null
    private var videoClickListener: ((VideoTimeItem) -> Unit)? = null
    private var deviceListener: ((DeviceInfo<Any>?) -> Unit)? = null
    private var timeListener: OnTimeSelectListener? = null
    private var clickableRequest: OnClickableDataRequest? = null
    private var dayDialog: DaySelectHelper? = null
    private var weekDialog: WeekSelectHelper? = null
    private var customDialog: CustomSelectHelper? = null

    /**
     * 1 means playing; the play button, its label and openDialog treat any other value as not
     * playing.
     */
    private var status = 0
    /**
     * Stored and returned for the caller; nothing in the panel reads it.
     */
    private var progressMode = 0
    /**
     * True while the user holds the seek bar thumb.
     */
    private var dragging = false
    private var speeds: List<SpeedOption> = emptyList()
    private var device: DeviceInfo<Any>? = null
    private var range: TimeRange? = null
    private var allData: TravelData? = null
    private var trips: List<TravelData> = emptyList()
    private var travelType = TYPE_ALL
    /**
     * Index into trips of the trip shown in trips mode.
     */
    private var chosenTrip = 0

    /** Builds the panel's rows. */
    fun setupView() {
        // Clearing first makes the handle child 0 and the device row child 1; the drag parent adds
        // those two heights to find its lowest step, where only this head stays visible.
        removeAllViews()
        setBackgroundColor(ContextCompat.getColor(context, R.color.dd_panel_background))
        handle.setBackgroundColor(ContextCompat.getColor(context, R.color.dd_divider))
        addView(handle, LayoutParams(dp(48), dp(5)).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setMargins(0, dp(8), 0, dp(8))
        })
        setDragHandle(handle)
        addView(row().apply {
            addView(deviceView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(rangeView)
        })
        deviceView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_replay_device, 0, 0, 0)
        // Passes the current device, which is null until setDevice has been called.
        deviceView.setOnClickListener { deviceListener?.invoke(device) }
        addView(HorizontalScrollView(context).apply { addView(quickRow) })
        addView(typeRow)
        // Tabs are added in type order, so a tab's index equals its type, which markTravelType
        // compares against.
        for ((type, label) in listOf(TYPE_ALL to R.string.replay_all_track, TYPE_TRIPS to R.string.replay_trips)) {
            val tab = text(context.getString(label))
            tab.setOnClickListener { selectTravelType(type, true) }
            travelTypeButtons.add(tab)
            typeRow.addView(tab)
        }
        addView(tripsBox)
        addView(travelInfoView)
        addView(progressInfoView)
        addView(row().apply {
            addView(playButton)
            addView(seekBar, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        })
        // Toggles from playing to 0 and from any other status to 1, then tells the play listener.
        playButton.setOnClickListener { userPlay(if (status == 1) 0 else 1) }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags are reported, so thumb moves made by setCurrentProgress are not
                // echoed back.
                if (fromUser) playListener?.onProgressChanged(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                // While this is set, setCurrentProgress leaves the thumb where the finger holds
                // it.
                dragging = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                dragging = false
            }
        })
        addView(speedRow)
        addView(timeView)
        addView(HorizontalScrollView(context).apply { addView(videoRow) })
        // Shows the play label and tab marks for the state held before the views were built.
        showStatus()
        markTravelType()
    }

    fun setQuickBtnTextList(list: List<String>) {
        quickRow.removeAllViews()
        quickButtons.clear()
        // A label's index is the choice passed to onQuick, so labels must come in the order today,
        // day, week, custom; a fifth label does nothing.
        list.forEachIndexed { i, label ->
            val button = text(label)
            button.setOnClickListener { onQuick(i) }
            quickButtons.add(button)
            quickRow.addView(button)
        }
    }

    fun setDayDialogImpl(helper: DaySelectHelper?) {
        dayDialog = helper
    }

    fun setWeekDialogImpl(helper: WeekSelectHelper?) {
        weekDialog = helper
    }

    fun setCustomDialogImpl(helper: CustomSelectHelper?) {
        customDialog = helper
    }

    fun setDevice(device: DeviceInfo<Any>) {
        this.device = device
        // Falls back to the IMEI when the device has no name.
        deviceView.text = device.name ?: device.imei
    }

    /** Shows the range as the current one (no new track is asked for). */
    fun setRecentData(timeRange: TimeRange?) {
        range = timeRange
        showRange()
    }

    /** Takes this range as the chosen one: the time listener asks for its track. */
    fun setTimeRange(begin: Long, end: Long) {
        // A range set from outside matches no quick choice, so all marks are cleared; it still
        // reaches the time listener.
        markQuick(-1)
        applyRange(TimeRange(begin, end))
    }

    /** Presses quick choice index (-1: none is marked). */
    fun selectQuickItem(index: Int) {
        // A negative index only clears the marks; any other index goes through onQuick, including
        // its canChangeTime check and dialogs.
        if (index < 0) markQuick(-1) else onQuick(index)
    }

    /** Whole track (0) or trips (1); notify: replay the chosen one at once. */
    fun selectTravelType(type: Int, notify: Boolean) {
        // Any value other than TYPE_TRIPS counts as TYPE_ALL, so 5 gives the whole track.
        travelType = if (type == TYPE_TRIPS) TYPE_TRIPS else TYPE_ALL
        markTravelType()
        if (notify) selectCurrentTravel()
    }

    /** Lists the trips and replays the track of the current type. */
    fun refreshTravelView() {
        tripsBox.removeAllViews()
        tripViews.clear()
        trips.forEachIndexed { i, trip ->
            val view = text(spanText(trip))
            view.setOnClickListener {
                // A trip tap sends that trip to the travel listener at once, without changing the
                // tab.
                chosenTrip = i
                markTrips()
                travelListener?.invoke(trip, false)
            }
            tripViews.add(view)
            tripsBox.addView(view)
        }
        // A new trip list starts at its first trip; with no trips, trips mode sends null.
        chosenTrip = 0
        markTravelType()
        selectCurrentTravel()
    }

    fun setSelectTravelViewInfo(travel: TravelData?) {
        val items = travel?.data?.items
        // No travel gives an empty line, a travel without points gives the no-track text, and
        // anything else gives its span and point count.
        travelInfoView.text = when {
            travel == null -> ""
            items.isNullOrEmpty() -> context.getString(R.string.replay_no_track)
            else -> spanText(travel) + " · " + context.getString(R.string.replay_points, items.size)
        }
    }

    /** The point the replay stands at, with the track's length. */
    fun setProgressInfo(point: TravelPoint?, mileage: Double) {
        // Without a data helper the mileage falls back to the raw number with a km suffix, so 12.5
        // shows as 12.5 km.
        progressInfoView.text = if (point == null) "" else
            format(ui.ViewUtils.normalizeTime(point.time)) + " · " + (dataHelper?.formatMileage(mileage) ?: "$mileage km")
    }

    override fun setCanChangeTimeListener(listener: () -> Boolean) {
        canChangeTime = listener
    }

    override fun setDataChangeHelper(helper: DataChangeInterface?) {
        dataHelper = helper
    }

    override fun setReplaySpeedChangedListener(listener: (SpeedOption) -> Unit) {
        speedListener = listener
    }

    override fun setSpeedBtnTextList(list: List<SpeedOption>) {
        speeds = list
        speedRow.removeAllViews()
        speedButtons.clear()
        for (option in list) {
            val button = text(context.getString(option.titleRes))
            button.setOnClickListener {
                // The button is marked here before the speed listener hears of the change.
                setReplaySpeed(option)
                speedListener?.invoke(option)
            }
            speedButtons.add(button)
            speedRow.addView(button)
        }
    }

    override fun setReplaySpeed(option: SpeedOption) {
        // speeds and speedButtons are built together, so index i pairs a button with its option;
        // the === match requires one of the instances passed to setSpeedBtnTextList.
        speedButtons.forEachIndexed { i, button -> mark(button, speeds.getOrNull(i) === option) }
    }

    override fun setDialogCallbacks(listener: OnDialogClickListener?, onShow: () -> Unit, onCancel: () -> Unit) {
        dialogListener = listener
        onDialogShow = onShow
        onDialogCancel = onCancel
    }

    override fun setPlayStatusChangedListener(listener: OnPlayStatusChangedListener?) {
        playListener = listener
    }

    override fun setPlayStatusChangedCallback(callback: OnPlayStatusChangedCallback?) {
        playCallback = callback
    }

    override fun setTravelSelectListener(listener: (TravelData?, Boolean) -> Unit) {
        travelListener = listener
    }

    override fun setVideoTimeProgressClickDataListener(listener: (VideoTimeItem) -> Unit) {
        videoClickListener = listener
    }

    override fun getProgressMode(): Int = progressMode

    override fun setProgressMode(mode: Int) {
        progressMode = mode
    }

    override fun getCurrentReplayStatus(): Int = status

    override fun setPlayStatus(status: Int) {
        // Goes through changeStatus, so the play callback hears it but the play listener does not,
        // unlike a tap on the play button.
        changeStatus(status)
    }

    override fun isDragging(): Boolean = dragging

    override fun setCurrentTimeProgress(time: Long) {
        // A zero or negative time clears the label.
        timeView.text = if (time > 0) format(time) else ""
    }

    override fun setTotalProgress(max: Int) {
        // Negative totals are clamped to 0.
        seekBar.max = max.coerceAtLeast(0)
    }

    override fun setCurrentProgress(index: Int) {
        // Updates are dropped while the user drags the thumb.
        if (!dragging) seekBar.progress = index
    }

    override fun setVideoTimeData(list: List<VideoTimeItem>?) {
        videoRow.removeAllViews()
        videoViews.clear()
        list?.forEach { item ->
            val view = text(format(ui.ViewUtils.normalizeTime(item.start)))
            view.setOnClickListener { videoClickListener?.invoke(item) }
            videoViews.add(view)
            videoRow.addView(view)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <D> setDeviceClickedListener(listener: (DeviceInfo<D>?) -> Unit) {
        // The listener is stored with its type erased, and its argument is cast back before the
        // call; the cast is unchecked.
        deviceListener = { listener(it as DeviceInfo<D>?) }
    }

    override fun setTimeSelectListener(listener: OnTimeSelectListener?) {
        timeListener = listener
    }

    override fun setClickableDataRequestCallback(callback: OnClickableDataRequest?) {
        clickableRequest = callback
    }

    override fun setClickableTimeData(data: List<ClickableData>?, travelType: Int) {
        // Only the day dialog takes clickable data.
        dayDialog?.setClickableData(data)
    }

    override fun setTravelStateData(travelList: List<TravelData>?) {
        // Only stored here; refreshTravelView lists the trips and starts the replay.
        trips = travelList ?: emptyList()
    }

    override fun setTravelAllData(travelData: TravelData?) {
        allData = travelData
    }

    override fun resetState() {
        // The play callback hears this only if the status was not already 0.
        changeStatus(0)
        seekBar.progress = 0
    }

    override fun resetTimeline() {
        timeView.text = ""
        seekBar.max = 0
    }

    override fun clearSelection() {
        // Drops the data and clears the views but keeps the chosen tab and chosenTrip.
        allData = null
        trips = emptyList()
        tripsBox.removeAllViews()
        tripViews.clear()
        travelInfoView.text = ""
        progressInfoView.text = ""
    }

    private fun onQuick(index: Int) {
        // Only an explicit false blocks the choice; with no listener set, every choice goes ahead.
        if (canChangeTime?.invoke() == false) return
        when (index) {
            QUICK_TODAY -> {
                val now = System.currentTimeMillis()
                // Start of today in the device's default time zone; pressed at 15:30, the range
                // runs from 00:00 today to 15:30.
                val start = java.util.Calendar.getInstance().apply {
                    timeInMillis = now
                    set(java.util.Calendar.HOUR_OF_DAY, 0)
                    set(java.util.Calendar.MINUTE, 0)
                    set(java.util.Calendar.SECOND, 0)
                    set(java.util.Calendar.MILLISECOND, 0)
                }.timeInMillis
                markQuick(index)
                applyRange(TimeRange(start, now))
            }
            QUICK_DAY -> dayDialog?.let {
                // Asks for the clickable dates of the dialog's days before showing it; the answer
                // comes back through setClickableTimeData.
                clickableRequest?.onRequest(it.days(), travelType)
                openDialog(it, index)
            }
            // A choice whose dialog helper is unset does nothing and leaves the marks as they are.
            QUICK_WEEK -> weekDialog?.let { openDialog(it, index) }
            QUICK_CUSTOM -> customDialog?.let { openDialog(it, index) }
        }
    }

    private fun openDialog(dialog: SelectDialogHelper<*>, index: Int) {
        // A playing replay is paused while the dialog is open, and the pause is reported through
        // onDialogCancel.
        val wasPlaying = status == 1
        if (wasPlaying) {
            changeStatus(0)
            onDialogCancel?.invoke()
        }
        dialog.show(onPicked = { picked ->
            if (dialogListener?.onRangePicked(picked) == false) {
                false
            } else {
                // A taken pick marks its quick button and applies the new range, and the replay
                // stays paused.
                markQuick(index)
                applyRange(picked)
                true
            }
        }, onCancel = {
            if (wasPlaying) {
                // Only a cancel resumes playing, and the resume is reported through onDialogShow.
                changeStatus(1)
                onDialogShow?.invoke()
            }
        })
    }

    private fun applyRange(timeRange: TimeRange) {
        range = timeRange
        showRange()
        // The listener is told last, so the new range is already on screen when it runs.
        timeListener?.onTimeSelected(timeRange)
    }

    private fun selectCurrentTravel() {
        // getOrNull turns an empty or too-short trip list into null instead of an exception.
        val travel = if (travelType == TYPE_TRIPS) trips.getOrNull(chosenTrip) else allData
        markTrips()
        travelListener?.invoke(travel, false)
    }

    private fun userPlay(newStatus: Int) {
        changeStatus(newStatus)
        playListener?.onPlayStatusChanged(newStatus)
    }

    private fun changeStatus(newStatus: Int) {
        // Repeating the current status does nothing: no redraw and no callback.
        if (status == newStatus) return
        status = newStatus
        showStatus()
        playCallback?.onStatusChanged(newStatus)
    }

    private fun showStatus() {
        playButton.setText(if (status == 1) R.string.replay_pause else R.string.replay_play)
    }

    private fun showRange() {
        rangeView.text = range?.let { format(it.start) + " ~ " + format(it.end) } ?: ""
    }

    private fun spanText(travel: TravelData): String {
        // A travel without data shows an empty span.
        val data = travel.data ?: return ""
        return format(ui.ViewUtils.normalizeTime(data.start)) + " ~ " + format(ui.ViewUtils.normalizeTime(data.end))
    }

    /**
     * Without a data helper, times show as the raw number.
     */
    private fun format(time: Long) = dataHelper?.formatTime(time) ?: time.toString()

    private fun markQuick(index: Int) {
        quickButtons.forEachIndexed { i, button -> mark(button, i == index) }
    }

    private fun markTravelType() {
        travelTypeButtons.forEachIndexed { i, button -> mark(button, i == travelType) }
        // The trip list is visible only in trips mode.
        tripsBox.visibility = if (travelType == TYPE_TRIPS) View.VISIBLE else View.GONE
    }

    private fun markTrips() {
        // No trip is marked in whole-track mode.
        tripViews.forEachIndexed { i, view -> mark(view, travelType == TYPE_TRIPS && i == chosenTrip) }
    }

    private fun mark(view: TextView, chosen: Boolean) {
        // Sets the activated state as well as the colour, so state-list drawables on the view can
        // follow the mark.
        view.isActivated = chosen
        view.setTextColor(ContextCompat.getColor(context, if (chosen) R.color.colorPrimary else R.color.textColorPrimary))
    }

    private fun text(value: String = ""): TextView = TextView(context).apply {
        text = value
        setPadding(dp(10), dp(6), dp(10), dp(6))
        setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
    }

    private fun row() = LinearLayout(context).apply {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Truncates, so 5 dp at density 2.75 gives 13 px.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    companion object {
        // Quick-choice indices, in the order of the labels given to setQuickBtnTextList.
        const val QUICK_TODAY = 0
        const val QUICK_DAY = 1
        const val QUICK_WEEK = 2
        const val QUICK_CUSTOM = 3
        // Track types, which are also the indices of the two tabs.
        const val TYPE_ALL = 0
        const val TYPE_TRIPS = 1
    }
}
