/*
 * Adapts the Baidu map replay base class to the replay screen. Progress and drag updates from the
 * base class are copied onto the ReplayInfoHelper's quick-select panel, and play state goes to its
 * timeline view. Marker icons, stop-point views and info windows come from resources or are built
 * by the helper. These hooks only read the helper's shared fields, so they do nothing visible
 * until the helper has set quickSelectView.
 */
package com.ww.tracknew.utils.map

import android.content.Context

import com.baidu.mapapi.map.BaiduMap
import com.ww.track.R

import status.ItemStatusHelper

import track.ProgressInfo
import track.TravelPoint

/**
 *车辆相关轨迹相关地图功能
 */
class ReplayInfoBaiduHelper(map: BaiduMap,private val helper: ReplayInfoHelper, context: Context) :
    BaiduReplayHelper(context, map) {


    /**
     * A finished replay sets status 0 and a started one status 1 on the timeline view.
     */
    override fun replayStatus(finished: Boolean) {
        super.replayStatus(finished)
        if (finished) {
            helper.replayChangedInterface?.setPlayStatus(0)
        } else {
            helper.replayChangedInterface?.setPlayStatus(1)
        }
    }

    override fun replayProgress(index: Int) {
        super.replayProgress(index)
        // Runs after the base class has moved the playback marker: the point at index and the
        // route's total mileage go to the panel, which is then moved to the same index.
        val item = getItem(index)
        helper.quickSelectView?.setProgressInfo(item, getTotalMileage())
        helper.quickSelectView?.setCurrentProgress(index)
    }

    override fun dragToProgress(index: Int, startPoint: ProgressInfo?, endPoint: Int) {
        // Dragging uses the same panel update as normal playback, so the panel shows the same
        // point whichever way the index changed.
        super.dragToProgress(index, startPoint, endPoint)
        val item = getItem(index)
        helper.quickSelectView?.setProgressInfo(item, getTotalMileage())
        helper.quickSelectView?.setCurrentProgress(index)
    }

    override fun getStartPointResId() = R.mipmap.icon_location_pin_start//起点

    override fun getEndPointResId() = R.mipmap.icon_location_pin_end//终点

    override fun getStayPointResId() = R.mipmap.icon_location_pin_stay//停留点

    override fun getStayPointView(index: Int) = helper.getCustomStopPointView(index)

    /**
     * iconType is converted with toString on a nullable value, so a null type reaches getIconRes
     * as the text "null".
     */
    override fun getDeviceIcon() =ItemStatusHelper.getIconRes(helper.iconType.toString(), "1", "", "", "")

    override fun getStopPointViewInfo(point: TravelPoint?, position: Int) =
        helper.getViewInfo(point, position)

    /**
     * The last entry adds 200 to paddingBottomHeight, which the panel's offset listener keeps at
     * maxHeight minus top; a 600 px panel gives 200, 200, 200, 800.
     */
    override fun getScreenPointOffset() = arrayOf(
        200,
        200,
        200,
        200 + helper.paddingBottomHeight
    )
}
