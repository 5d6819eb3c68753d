/*
 * Coordinates a track replay screen made of three parts: a Google or Baidu map, a
 * QuickSelectViewV2 that serves as the timeline, and an optional small video view. initUtils must
 * run before initView, because initView dereferences the fragment manager and wires in the
 * dialogs. setVideoView must run before initView if the video drag listener is wanted. Choosing a
 * travel stores its data, clips the cached video segments to its time range, resets the timeline
 * and hands the points to the map's ReplayHelper. A main-looper Handler then ticks a shared time
 * cursor, currentTravelChangedTime, every timeSpace ms. Each tick moves the timeline, the video
 * view and the map together, and the cursor is also rewritten by drags and tab changes.
 */
package com.ww.tracknew.utils.map

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager

import com.baidu.mapapi.map.BaiduMap
import com.blankj.utilcode.util.ToastUtils
import com.google.android.gms.maps.GoogleMap
import com.replayinfolibrary.widget.DraggableScrollViewGroup
import com.replayinfolibrary.widget.QuickSelectViewV2
import com.ww.appcore.bean.travel.TravelTimeItemBean
import com.ww.appcore.video.widget.CustomReplayVideoOperateView
import com.ww.track.R
import com.ww.tracknew.utils.ResourceUtils
import com.ww.tracknew.utils.map.interfaces.MapLoadedCallBack
import com.ww.tracknew.wkactivity.CommandDeviceSelectActivity

import com.blankj.utilcode.util.SizeUtils
import common.formatTime

import video.VideoTimeItem

import java.text.SimpleDateFormat

import model.ClickableData
import model.DeviceInfo
import model.SpeedOption
import model.TimeRange
import model.TravelData

import dialog.CustomSelectHelper
import dialog.DaySelectHelper
import dialog.WeekSelectHelper

import config.DialogConfig

import replay.ReplayView

import ui.ViewUtils

import player.ReplayHelper

import track.TravelPoint

import callback.ReplayHelperCallBack

import holder.ItemViewHelper

import status.ItemStatusHelper

class ReplayInfoHelper(val mContext: Context) {
    /**
     * initView uses this with !!, so initUtils must have stored a non-null manager first.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * Stays null until the map reports loaded, so showBestInMap, setScreenPointOffset and
     * setMapType are no-ops before that.
     */
    private var replayHelperCallBack: ReplayHelperCallBack? = null
    internal var replayHelper: ReplayHelper? = null
    private var mapManyUtils: MapManyUtils? = null
    /**
     * Points at the same object as quickSelectView after initView, seen through the ReplayView
     * type.
     */
    internal var replayChangedInterface: ReplayView? = null
    /**
     * The travel most recently chosen on the timeline, kept so that changeTab can rewind it.
     */
    private var currentReplayListData: TravelData? = null

    private var daySelectHelper: DaySelectHelper? = null

    private var weekSelectHelper: WeekSelectHelper? = null

    private var customSelectHelper: CustomSelectHelper? = null

    private var topHeight = 0

    /**
     * Set to maxHeight minus top by the panel's offset listener, and read by both map callbacks
     * when they compute screen offsets.
     */
    internal var paddingBottomHeight = 0

    internal var quickSelectView: QuickSelectViewV2? = null

    private var mapViewContainer: View? = null


    /**
     * Bounds of the selected travel's time range; the cursor is reset to the first value when
     * playback runs past the last video segment.
     */
    private var currentTravelFirstTime: Long = 0
    private var currentTravelLastTime: Long = 0
    /**
     * The moving playback cursor in milliseconds, written by the Handler, by drags, by travel
     * selection and by changeTab.
     */
    internal var currentTravelChangedTime: Long = 0

    private var imei: String? = null

    internal var iconType: String? = null
    internal var viewVideo: CustomReplayVideoOperateView? = null


    /**
     * The full segment list from initVideoTimeData, which is used to clip segments to each newly
     * selected travel; currentVideoItemList is the clipped list that the ticks actually walk.
     */
    private val cacheVideoItemList = ArrayList<VideoTimeItem>()
    private val currentVideoItemList = ArrayList<VideoTimeItem>()

    private fun initReplayHelper(map: GoogleMap) {
        replayHelperCallBack = ReplayInfoGoogleHelper(map, this, mContext)
        // If no ReplayHelper was given to initUtils, the callback is still created but is never
        // attached to any helper.
        replayHelper?.setMapCallback(replayHelperCallBack!!)
    }

    private fun initReplayHelperBaidu(map: BaiduMap) {
        replayHelperCallBack = ReplayInfoBaiduHelper(map, this, mContext)
        replayHelper?.setMapCallback(replayHelperCallBack!!)
    }

    /**
     * Sets the shared DialogConfig style and builds the day, week and custom range dialogs that
     * initView hands to the panel.
     */
    fun initUtils(replayHelper: ReplayHelper?, fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
        this.replayHelper = replayHelper
        // 选择弹窗的公共样式
        DialogConfig.setDialogTheme(R.style.dialog_corner_bg)
        DialogConfig.setConfirmText(R.string.common_sure)
        DialogConfig.setCancelText(R.string.common_cancel)
        DialogConfig.setDialogLayout(R.layout.layout_device_model_empty)
        daySelectHelper = DaySelectHelper(mContext, R.style.dialog_corner_bg)
            .setIconRes(R.drawable.ic_replay_calendar)
            .setButtonTextRes(R.string.replay_query)
            .setTitleRes(R.string.replay_select_time)
            .setWeekDays(
                arrayListOf(
                    mContext.getString(R.string.rs10921),
                    mContext.getString(R.string.rs10915),
                    mContext.getString(R.string.rs10916),
                    mContext.getString(R.string.rs10917),
                    mContext.getString(R.string.rs10918),
                    mContext.getString(R.string.rs10919),
                    mContext.getString(R.string.rs10920)
                )
            )
        // The week dialog is seeded with the current time at the moment initUtils runs.
        weekSelectHelper = WeekSelectHelper(mContext, R.style.dialog_corner_bg)
            .setIconRes(R.drawable.ic_replay_calendar)
            .setButtonTextRes(R.string.replay_query)
            .setLabelRes(R.string.rs10922)
            .setTitleRes(R.string.replay_select_time)
            .setCurrentTime(System.currentTimeMillis())
        customSelectHelper = CustomSelectHelper(mContext, R.style.dialog_corner_bg)
            .setIconRes(R.drawable.ic_replay_calendar)
            .setTimeLabels(R.string.report_preset_today, R.string.report_preset_yesterday, R.string.report_preset_week, R.string.report_preset_month)
            .setRangeLabels(R.string.report_start_time, R.string.report_end_time)
            .setButtonTextRes(R.string.replay_query)
            .setTitleRes(R.string.rs10477)
    }

    /**
     * top的偏移量回调
     * view和地图view是同级
     *
     * gradientView 渐变阴影View
     * container 添加地图的容器
     *topLimitView 上滑限制高度view
     */
    fun initView(
        quickSelectView: QuickSelectViewV2?,
        mapViewContainer: View?,
        gradientView: View?,
        container: ViewGroup?,
        topLimitView: View?
    ) {
        this.mapViewContainer = mapViewContainer
        // The map container is emptied before the map view is added, so calling initView again
        // does not stack map views. The map helper type is chosen from the runtime class of the
        // loaded map, and any other map type is ignored.
        mapManyUtils = MapManyUtils(mContext, fragmentManager!!).apply {
            processEventByUser(true)
            val mapView = getMapView()
            container?.removeAllViews()
            container?.addView(mapView)
            setMapInterface(object : MapLoadedCallBack {
                override fun loaded(map: Any) {
                    if (map is GoogleMap) {
                        initReplayHelper(map)
                    } else if (map is BaiduMap) {
                        initReplayHelperBaidu(map)
                    }
                }
            })
        }
        // The speeds are 10, 7 and 1 and are passed to replayHelper.setSpeed; the entry at index
        // 1, speed 7, becomes the default further down.
        val speedOptionList = mutableListOf(
            SpeedOption().apply {
                titleRes = R.string.each_play_10s
                speed = 10L
            },
            SpeedOption().apply {
                titleRes = R.string.each_play_7s
                speed = 7L
            },
            SpeedOption().apply {
                titleRes = R.string.each_play_1s
                speed = 1L
            }
        )
        // 时间快捷选择
        quickSelectView?.run {
            setTopLimitView(topLimitView)
            setupView()
            replayChangedInterface = this
            setQuickBtnTextList(
                mutableListOf(
                    mContext.getString(R.string.rs10923),
                    mContext.getString(R.string.rs10924),
                    mContext.getString(R.string.rs10922),
                    mContext.getString(R.string.rs10477)
                )
            )
            setDayDialogImpl(daySelectHelper)
            setWeekDialogImpl(weekSelectHelper)
            setCustomDialogImpl(customSelectHelper)
            // When the panel settles at its initial step, the whole route is fitted into view;
            // then map padding, gradient, screen offsets and video offset follow the panel's top
            // edge.
            setTopOffsetListener { top, bottom, move, maxHeight, stepList ->
                if (move == DraggableScrollViewGroup.initialStep) {
                    replayHelperCallBack?.showBestInMap()
                }
                topHeight = top
                // For example, maxHeight 1800 and top 1200 give 600, and the map's bottom padding
                // becomes 600 minus 20 dp.
                paddingBottomHeight = maxHeight - top
                mapManyUtils?.setMapPadding(
                    paddingLeft = 0,
                    paddingTop = 0,
                    paddingRight = 0,
                    paddingBottom = paddingBottomHeight - SizeUtils.dp2px(20f)
                )
                // Near the third step the gradient is hidden. Otherwise alpha is 1 minus min(1,
                // (top - bottom - 100) / stepList[2]); top 500, bottom 100 and step 1000 give 0.3,
                // so alpha is 0.7.
                if (stepList[2] <= top + 30) {
                    gradientView?.alpha = 0f
                } else
                    gradientView?.alpha =
                        1 - ((top * 1f - bottom - 100) / stepList[2]).coerceAtMost(1f)

                //根据屏幕偏移量更换地图上元素
                replayHelperCallBack?.setScreenPointOffset(arrayOf(200, top, 200, paddingBottomHeight))
                // 小视频底部控制view偏移
                viewVideo?.customTranslationY = -paddingBottomHeight
            }
        }
        // Assigned after the run block; if the panel passed in is null, replayChangedInterface
        // also stays null and the block below does nothing.
        this.quickSelectView = quickSelectView

        replayChangedInterface?.run {
            setCanChangeTimeListener {
                // The time may change only when isRecording returns true, which means the video
                // view does not report an active recording.
                isRecording(this@ReplayInfoHelper.getString(R.string.please_wait_recording_over))
            }
            setDataChangeHelper(dataChangeInterfaceImpl)
            //倍速切换
            setReplaySpeedChangedListener {
                replayHelper?.setSpeed(it.speed)
            }
            setSpeedBtnTextList(speedOptionList)
            // Starts on the 7 s option, so the panel and the map helper begin at the same speed.
            setReplaySpeed(speedOptionList[1])
            //设置 dialog 回调
            setDialogCallbacks(
                DialogClickListener(this, this@ReplayInfoHelper),
                onShow = {
                    replayHelper?.playReplay()
                },
                onCancel = {
                    replayHelper?.pauseReplay()
                }
            )

            // 设置状态变化监听，处理 UI 更新
            setPlayStatusChangedListener(
                PlayStatusChangedListener(
                    this,
                    this@ReplayInfoHelper
                )
            )
            setPlayStatusChangedCallback(
                PlayStatusChangedCallback(
                    this,
                    this@ReplayInfoHelper
                )
            )
            // Must come after replayChangedInterface is set, because it registers on that object.
            this@ReplayInfoHelper.setTravelSelectListener()

            //视频时间轴点击事件
            setVideoTimeProgressClickDataListener {
                // Only items whose data is a TravelTimeItemBean with a non-empty alarm description
                // produce a toast; any other click is ignored.
                val itemExtend: TravelTimeItemBean? = it.data as? TravelTimeItemBean
                itemExtend?.alarmTypeDesc?.takeIf { !it.isNullOrEmpty() }?.run {
                    ToastUtils.showShort(this)
                }
            }
        }

        //地图轨迹播放拖拽
        viewVideo?.setChangeReplayViewTimeMillsListener { timeMills, isCurrentTouch ->
            if (replayChangedInterface?.getProgressMode() == 0) {

                Log.e("TAG", "拖拽位置  ${timeMills.formatTime()} ")
                // Drags are handled only in progress mode 0. syncTime adds one second to the
                // dragged time and may move it to the next video segment.
                currentTravelChangedTime = timeMills
                syncTime()
                // While playing, pending ticks are replaced by an immediate one carrying progress
                // true, which starts the video.
                if (replayChangedInterface?.getCurrentReplayStatus() == 1) {
                    sendMsg(true, 0)
                }
                // During a drag only the timeline and video follow. The map seeks once the drag
                // ends, and keeps playing if the status is 1.
                if (replayChangedInterface?.isDragging() == true)
                    return@setChangeReplayViewTimeMillsListener
                replayHelper?.seekTo(timeMills, replayChangedInterface?.getCurrentReplayStatus() == 1)
            }
        }
    }

    private fun getString(resId: Int): String {
        return mContext.getString(resId)
    }

    /**
     * 地图停留点序号样式
     */
    fun getCustomStopPointView(index: Int): View {
        // Inflates a new view without a parent on every call, with the stop's number as its label.
        return LayoutInflater.from(mContext).inflate(R.layout.item_map_stay_point_all, null).apply {
            findViewById<TextView>(R.id.tvIndex)?.text = index.toString()
        }
    }

    /**
     * 地图起点终点信息栏
     * position 1 起点 2终点 0停留点
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    fun getViewInfo(point: TravelPoint?, position: Int): View? {
        // Position 0 builds the stop-point view; any other value builds the start/end view.
        return if (position == 0) getStopPointView(point) else getStartEndPointView(point, position)
    }

    /**
     * 起点终点信息栏
     * 1 起点 2终点
     */
    private fun getStartEndPointView(
        point: TravelPoint?,
        position: Int
    ): View? {
        if (point == null) return null
        return LayoutInflater.from(mContext).inflate(R.layout.view_map_info_start_end, null).apply {
            val helper = ItemViewHelper.create(mContext, this)
            // point.time is multiplied by 1000 before formatting, so it is read as seconds; 90
            // becomes 90000 ms.
            helper.setText(R.id.tvStartTime, (point.time * 1000).formatTime(SimpleDateFormat("MM-dd HH:mm:ss")))
            helper.setText(
                R.id.tvRemark,
                if (TextUtils.isEmpty(point.remark)) ResourceUtils.getString(R.string.no_address_find) else point.remark
            )
            // For any position other than 1 or 2, the event label keeps whatever the layout shows.
            if (position == 1 || position == 2) {
                val textInfo = if (position == 1) R.string.start_point else R.string.end_point
                helper.setText(R.id.tvInfoEvent, ResourceUtils.getString(textInfo))
            }
        }
    }


    /**
     * 停留点信息栏
     */
    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    fun getStopPointView(point: TravelPoint?): View? {
        if (point == null) return null

        return LayoutInflater.from(mContext).inflate(R.layout.view_map_info_stay, null).apply {
            // An index of -1 leaves no number after the stop text.
            val index = if (point.index != -1) point.index.toString() else ""
            val helper = ItemViewHelper.create(mContext, this)
            helper.setText(R.id.tvInfoEvent, ResourceUtils.getString(R.string.stop_point) + index)
            // A count of zero hides the duration view, but its text is still set on the next line.
            if (point.count == 0L) helper.setVisible(false, R.id.tvAccOffDuration)
            helper.setText(
                R.id.tvAccOffDuration,
                ItemStatusHelper.formatValue(point.count.toString())
            )
            helper.setText(R.id.tvAccAdress, ItemStatusHelper.formatValue(point.location))
            helper.setText(
                R.id.tvStartTime,
                (point.startTime * 1000).formatTime(SimpleDateFormat("MM-dd HH:mm:ss"))
            )
            helper.setText(
                R.id.tvEndTime,
                (point.endTime * 1000).formatTime(SimpleDateFormat("MM-dd HH:mm:ss"))
            )
            helper.setText(
                R.id.tvRemark,
                if (TextUtils.isEmpty(point.remark)) ResourceUtils.getString(R.string.no_address_find) else point.remark
            )
        }
    }


    /**
     * Returns the adjusted time, whether it jumped to a new segment, and whether playback may
     * continue. For example, if normalizeTime returns 10000, the cursor becomes 11000 unless the
     * segment check replaces it; the result is then written back and pushed to the timeline and
     * video.
     */
    internal fun syncTime(): Triple<Long, Boolean, Boolean> {
        val newTime = ViewUtils.normalizeTime(currentTravelChangedTime) + 1000
        val q = checkVideoDataIsNotEmpty(newTime)
        currentTravelChangedTime = q.first
        //时间轴行进时间滚动
        replayChangedInterface?.setCurrentTimeProgress(currentTravelChangedTime)
        viewVideo?.setSyncTimeMills(currentTravelChangedTime)
        return q
    }


    fun changeTab() {
        // Stops playback first so that no pending tick moves the cursor after the rewind.
        onStop()
        //设置数据
        currentReplayListData?.run {
            val list = data?.items ?: return@run
            val startTime = currentTravelFirstTime
            // An empty point list gives total and current progress 0 and a map index of -1. A null
            // list skips the block, but the panel's travel info is still refreshed.
            val max = if (list.size == 0) 1 else list.size
            replayChangedInterface?.run {
                //初始化第一个点的时间
                setTotalProgress(max - 1)
                setCurrentProgress(max - 1)
                setCurrentTimeProgress(startTime)
            }
            replayHelper?.setCurrentIndex(list.size - 1)
            currentTravelChangedTime = startTime
            //小视频播放器
            viewVideo?.setSyncTimeMills(currentTravelChangedTime)
            viewVideo?.setPlay(false)
        }
        quickSelectView?.setSelectTravelViewInfo(currentReplayListData)
    }

    //选择的轨迹列表数据
    private fun setTravelSelectListener() {
        replayChangedInterface?.run {
            setTravelSelectListener { travel, keepPosition ->
                fun checkIsTimeInItem(start: Long, end: Long, list: List<VideoTimeItem>): List<VideoTimeItem> {
                    // For items whose start is not after their end, this keeps segments that
                    // overlap the range. With range 100 to 200, 50 to 150 is kept and 210 to 300
                    // is dropped.
                    return list.filter {
                        (ViewUtils.normalizeTime(it.start) >= start || ViewUtils.normalizeTime(it.end) >= start) &&
                                ((ViewUtils.normalizeTime(it.end) <= end) || (ViewUtils.normalizeTime(it.start) <= end))
                    }
                }


                currentReplayListData = travel
                val listData = travel?.data
                val itemList = listData?.items
                // A missing start or end falls back to the current time.
                val startTimeData = travel?.data?.start ?: System.currentTimeMillis()
                val endTimeData = travel?.data?.end ?: System.currentTimeMillis()
                var startTime = ViewUtils.normalizeTime(startTimeData)
                var endTime = ViewUtils.normalizeTime(endTimeData)
                if (itemList != null) {

                    val itemFirst = itemList.firstOrNull()
                    val itemLast = itemList.lastOrNull()
                    // A zero bound after normalizing makes the range come from the first and last
                    // cached video segments, or from the current time if there are none.
                    if (startTime == 0L || endTime == 0L) {
                        //轨迹数据有问题，使用视频数据的时间
                        startTime = cacheVideoItemList.firstOrNull()?.start ?: System.currentTimeMillis()
                        endTime = cacheVideoItemList.lastOrNull()?.end ?: System.currentTimeMillis()
                    }

                    //取和选中时间有交集的数据
                    val currentSelectTimeList = ArrayList<VideoTimeItem>().apply {
                        // Overlapping segments are clipped at both ends. Range 100 to 200 with
                        // segments 50 to 150 and 180 to 260 becomes 100 to 150 and 180 to 200; an
                        // empty list passes through unchanged.
                        addAll(checkIsTimeInItem(startTime, endTime, cacheVideoItemList))
                        //处理第一个轨迹时间不在选中时间内
                        if ((firstOrNull()?.start ?: 0L) < startTime) {
                            val t1 = removeFirstOrNull()
                            if (t1 != null) {
                                add(
                                    0,
                                    VideoTimeItem(
                                        startTime,
                                        t1.end,
                                        t1.type,
                                        t1.data
                                    )
                                )
                            }
                        }
                        //处理最后一条轨迹时间不在选中时间内
                        if ((lastOrNull()?.end ?: 0L) > endTime) {
                            val t2 = removeLastOrNull()
                            if (t2 != null) {
                                add(VideoTimeItem(t2.start, endTime, t2.type, t2.data))
                            }
                        }
                    }

                    // 设置小视频列表
                    this@ReplayInfoHelper.setVideoTimeData(currentSelectTimeList)

                    val allDataSize = itemList.size
                    // Keeps the progress total at 0 rather than -1 for an empty list.
                    val max = if (allDataSize == 0) 1 else allDataSize
                    //timelineView
                    currentTravelChangedTime = startTime
                    currentTravelLastTime = endTime
                    currentTravelFirstTime = startTime
                    replayChangedInterface?.run {
                        // The timeline is left stopped, with progress at the last point but time
                        // at the range start.
                        setPlayStatus(0)
                        setTotalProgress(max - 1)
                        setCurrentProgress(max - 1)
                        setCurrentTimeProgress(currentTravelFirstTime)
                    }
                    //地图
                    replayHelper?.run {
                        setProgressMode(replayChangedInterface?.getProgressMode())
                        // The old route is cleared before the new points are set, and keepPosition
                        // is passed through to setTravelPoints.
                        clearRoute()
                        //默认播放最后，时间轴走到开始时间的位置
                        setTravelPoints(itemList, keepPosition)
                        setCurrentIndex(itemList.size - 1)
                    }

                    viewVideo?.setSyncTimeMills(currentTravelFirstTime)
                    viewVideo?.setPlay(false)
                }

                quickSelectView?.setSelectTravelViewInfo(travel)
            }
        }
    }

    private val dataChangeInterfaceImpl = DataChangeInterfaceImpl()

    fun setRecentData(timeRange: TimeRange?) {
        quickSelectView?.setRecentData(timeRange)
    }

    // 外部传入的数据
    fun initVideoTimeData(list: List<VideoTimeItem>?) {
        // The full list is kept for clipping at later travel selections, and a null list becomes
        // empty.
        cacheVideoItemList.apply {
            clear()
            addAll(list ?: mutableListOf())
        }
        this.setVideoTimeData(list)
        viewVideo?.setVideoTimeData(list)
    }

    /**
     * Replaces the list that the Handler walks, so the end-of-playback check uses these segments
     * from the next tick on.
     */
    fun setVideoTimeData(list: List<VideoTimeItem>?) {
        currentVideoItemList.apply {

            clear()
            addAll(list ?: mutableListOf())
        }
        replayChangedInterface?.setVideoTimeData(currentVideoItemList)
        viewVideo?.setVideoTimeData(currentVideoItemList)
    }

    fun setVideoView(viewVideo: CustomReplayVideoOperateView?) {
        this.viewVideo = viewVideo
    }


    fun <D> setDeviceClickedListener(launcher: ActivityResultLauncher<Intent>?) {
        // Opens a single-select device picker pre-filled with the current imei, if any; the result
        // comes back through launcher.
        replayChangedInterface?.setDeviceClickedListener { _: DeviceInfo<D>? ->
            val list = ArrayList<String>().apply {
                imei?.let { add(it) }
            }
            // 直接启动车辆选择页面
            val bundle = Bundle().apply {
                putStringArrayList("data", list)
                putBoolean("isSingleSelect", true)
            }
            ViewUtils.startActivityForResult(
                mContext,
                CommandDeviceSelectActivity::class.java,
                bundle,
                launcher
            )
        }
    }


    /**
     * Runs on the main thread. Each message carries a progress flag, and any obj that is not a
     * Boolean counts as false.
     */
    private val mHandle = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val obj = msg.obj
            val progress = if (obj is Boolean) obj else false
            // While the cursor is before the end of the last segment, one step runs and is
            // rescheduled after timeSpace ms. Otherwise the cursor rewinds, ticks stop, and both
            // timeline and video show stopped.
            if (isContinuePlay(currentTravelChangedTime, currentVideoItemList)) {
                if (timeWork(progress)) {
                    sendMsg(delayMillis = timeSpace)
                }
            } else {
                //清空进度
                currentTravelChangedTime = currentTravelFirstTime
                removeMsg()
                replayChangedInterface?.setPlayStatus(0)
                viewVideo?.setPlay(false)
            }
        }

    }

    //是否可以继续时间轴滚动
    private fun isContinuePlay(startTime: Long, list: List<VideoTimeItem>): Boolean {
        // An empty list or a non-positive end stops playback. With a last end of 50000, a cursor
        // of 49000 continues and 50000 stops.
        val endTime = ViewUtils.normalizeTime(list.lastOrNull()?.end ?: 0L)
        if (endTime <= 0) return false
        val currentTime = ViewUtils.normalizeTime(startTime)
        return currentTime < endTime
    }

    internal fun sendMsg(progress: Boolean = false, delayMillis: Long = 1000L) {
        // Pending messages are cleared first, so at most one tick is queued at a time.
        mHandle.removeCallbacksAndMessages(null)
        mHandle.sendMessageDelayed(Message().apply {
            obj = progress
        }, delayMillis)
    }

    internal fun removeMsg() {
        mHandle.removeCallbacksAndMessages(null)
    }

    /**
     * Tick interval in ms, set only by setSpeed; it is separate from the speed given to
     * replayHelper.
     */
    private var timeSpace = 1000L

    fun setSpeed(timeSpace: Long) {
        this.timeSpace = timeSpace
    }

    private fun timeWork(progressToEnd: Boolean = false): Boolean {

        // The tick's steps are to move the cursor, move the map, and start or stop the video;
        // returning false tells the Handler not to reschedule.
        val q = syncTime()

        // 2. 控制地图同步 - 只有在用户没有拖动时才跟随播放
        if (replayChangedInterface?.isDragging() != true) {
            replayHelper?.seekToTime(q.first)
        }
        // 3. 控制视频播放
        if (q.second || progressToEnd) {
            // The video starts when the cursor jumped to a new segment or the tick asked for it.
            // With neither, and continuation still allowed, playback keeps going without changing
            // the video.
            viewVideo?.setPlay(true)
        } else if (!q.third) {
            onStop()
            return false
        }
        return true
    }

    //判断选择的时间是否有视频数据
    private fun checkVideoDataIsNotEmpty(times: Long): Triple<Long, Boolean, Boolean> {
        val isLocaVideo = viewVideo?.isLoaclVideo() == true
        if (replayChangedInterface?.getCurrentReplayStatus() == 1) {
            val list = if (isLocaVideo) currentVideoItemList.filter { it.type == 2 || it.type == 3 } else currentVideoItemList
            val q = list.checkVideoDataIsNotEmptyData(times)
            // A negative index ends playback, a time inside a segment is kept, and otherwise the
            // cursor jumps to the start of the segment at that index.
            if (q.first < 0) return Triple(times, false, false)
            return if (q.second) Triple(times, false, true)
            //没有视频数据，移动到一下时段数据的时间
            else Triple(list[q.first].start, true, true)
        }
        return Triple(times, false, true)
    }


    fun onDestroy() {
        removeMsg()
    }

    /**
     * 停止轨迹播放
     */
    fun onStop() {
        // Clears ticks, stops the map replay and pauses the video together, so none of them keeps
        // running alone.
        removeMsg()
        replayHelper?.stopReplay()
        viewVideo?.setPlay(false)
    }

    /**
     * 开始轨迹播放
     */
    fun startVideo() {
        // Only marks the timeline as playing; nothing here sends a tick.
        replayChangedInterface?.setPlayStatus(1)
    }

    fun setDefaultData(imei: String?, alibName: String?, iconType: String?) {
        this.imei = imei
        // iconType is later read by both map callbacks to choose the device icon.
        this.iconType = iconType
        quickSelectView?.run {
            this.setDevice(DeviceInfo<Any>().apply {
                name = alibName
                this.imei = imei
            })

        }
        // The default range is the last minute: now minus 60000 ms up to now.
        setRecentData(TimeRange(System.currentTimeMillis() - 60 * 1000, System.currentTimeMillis()))
    }

    fun setTimeSelectListener(listener: (TimeRange) -> Unit) {
        replayChangedInterface?.setTimeSelectListener(TimeSelectListener(listener))
    }

    fun setClickableDataRequestCallback(callback: (List<ClickableData>, Int) -> Unit) {
        replayChangedInterface?.setClickableDataRequestCallback(ClickableDataRequestCallback(callback))
    }

    fun setClickableTimeDataStatus(
        data: List<ClickableData>?,
        travelType: Int
    ) {
        replayChangedInterface?.setClickableTimeData(data, travelType)
    }

    //时间轴选择的数据--小视频轨迹的数据
    fun setTravelStateData(travelList: List<TravelData>?) {
        replayChangedInterface?.setTravelStateData(travelList)
    }

    //全部的轨迹数据
    fun setTravelAllData(travelData: TravelData?) {
        replayChangedInterface?.setTravelAllData(travelData)
        quickSelectView?.refreshTravelView()
    }

    /**
     *  获取地图类型
     */
    fun getAppMapType() = mapManyUtils?.getAppMapType()

    fun setCurrentStepOffset(i: Int) {
        quickSelectView?.setCurrentStepOffset(i)
    }

    fun reset() {
        removeMsg()
        replayHelper?.run {
            clearRoute()
        }
        replayChangedInterface?.run {
            resetState()
            //重置时间轴
            resetTimeline()
        }
    }

    /**
     * 重新初始化
     */
    fun reInit(carType: Int, beginTime: Long = 0L, endTime: Long = 0L, hasTab: Boolean = false) {
        removeMsg()
        // Unlike reset, this also clears the quick-item choice, the timeline selection and the
        // current video segments.
        quickSelectView?.selectQuickItem(-1)
        replayHelper?.run {
            clearRoute()
        }
        replayChangedInterface?.run {
            resetState()
            //重置时间轴
            resetTimeline()
            clearSelection()
        }
        setVideoTimeData(null)
        // A range is applied only when both bounds are non-zero.
        if(beginTime!=0L&&endTime!=0L){
            quickSelectView?.setTimeRange(beginTime,endTime)
        }
        if(hasTab){
            quickSelectView?.selectTravelType(carType,true)
        }else{
            // Without a tab, the flag passed to selectTravelType is true only for car type 0.
            quickSelectView?.selectTravelType(carType,carType == 0)
        }

    }

    /**
     * true 交通参考标识
     */
    fun setMapType(type:Boolean){
        // Does nothing until the map has loaded and the callback exists.
        replayHelperCallBack?.setMapType(type)
    }
    fun isRecording(msg: String?):Boolean {
        // Returns true when there is no video view or it does not report recording.
        return viewVideo?.checkRecording(null,msg)!=true
    }

    fun setProgressMode(mode: Int) {
        // The map helper and the timeline receive the same mode; drags are handled only in mode 0.
        replayHelper?.setProgressMode(mode)
        replayChangedInterface?.setProgressMode(mode)
    }

}
