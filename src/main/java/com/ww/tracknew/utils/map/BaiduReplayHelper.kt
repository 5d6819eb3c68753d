/*
 * Draws a replayed track on a Baidu map and moves a device marker along it as replay progress
 * arrives. setTravelPoints resets through clearRoute, then stores the points and adds the line,
 * the start, end and stop markers, and the device marker, keeping each overlay so clearRoute can
 * remove it. Every marker carries a Bundle of its position kind and point index. showInfo, the
 * click listener set in init, reads that Bundle to fetch the point and the subclass's info view.
 * replayStatus sets the following flag that moveDevice reads to pan the camera.
 */
package com.ww.tracknew.utils.map

import android.content.Context
import android.os.Bundle
import android.view.View
import callback.ReplayHelperCallBack
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.utils.DistanceUtil
import track.ProgressInfo
import track.TravelPoint
import widget.TrackDrawer

/**
 * The Baidu map side of a replay: the track as a line with start, end and numbered stop markers
 * (a tap on one shows its info), and the device moving along it. Subclasses give the icons,
 * the views and the margins of the panels over the map.
 */
abstract class BaiduReplayHelper(protected val context: Context, protected val map: BaiduMap) : ReplayHelperCallBack {

    /**
     * The current track; getItem, getTotalMileage and the index lookups in moveDevice and showInfo
     * all read it, so it has to be filled by setTravelPoints first.
     */
    private val points = ArrayList<TravelPoint>()
    private val overlays = ArrayList<Overlay>()
    private var deviceMarker: Marker? = null
    private var following = false

    abstract fun getStartPointResId(): Int

    abstract fun getEndPointResId(): Int

    abstract fun getStayPointResId(): Int

    /** The numbered label of stop index. */
    abstract fun getStayPointView(index: Int): View

    abstract fun getDeviceIcon(): Int

    /** The info of a point: position 1 start, 2 end, 0 a stop. */
    abstract fun getStopPointViewInfo(point: TravelPoint?, position: Int): View?

    /** The margins (left, top, right, bottom) the track is fitted inside. */
    abstract fun getScreenPointOffset(): Array<Int>

    init {
        // Registered at construction. showInfo returns false for a marker without extra info, or
        // with an index outside the current points.
        map.setOnMarkerClickListener { marker -> showInfo(marker) }
    }

    fun getItem(index: Int): TravelPoint? = points.getOrNull(index)

    /** The length of the track in km. */
    fun getTotalMileage(): Double {
        var metres = 0.0
        // Sums the straight distances in metres between consecutive points, then divides by 1000:
        // segments of 300 m and 450 m give 0.75 km. With fewer than two points the loop never runs
        // and the result is 0.
        for (i in 1 until points.size) metres += DistanceUtil.getDistance(latLng(points[i - 1]), latLng(points[i]))
        return metres / 1000
    }

    override fun setTravelPoints(points: List<TravelPoint>) {
        clearRoute()
        // Points are stored before the empty check, so an empty list still leaves the helper
        // cleared and holding no points.
        this.points.addAll(points)
        if (points.isEmpty()) return
        // The line is added only for two or more points; a one-point track gets just the start,
        // end and device markers, all on the same spot.
        if (points.size >= 2) {
            overlays.add(map.addOverlay(PolylineOptions().points(points.map { latLng(it) })
                .color(TrackDrawer.TRAIL_COLOR).width(TrackDrawer.TRAIL_WIDTH)))
        }
        overlays.add(addMarker(points.first(), getStartPointResId(), POSITION_START, 0))
        overlays.add(addMarker(points.last(), getEndPointResId(), POSITION_END, points.size - 1))
        points.forEachIndexed { i, p ->
            if (p.index != -1) {
                val label = BitmapDescriptorFactory.fromView(getStayPointView(p.index))
                overlays.add(map.addOverlay(MarkerOptions().position(latLng(p)).icon(label).zIndex(3)
                    .extraInfo(info(POSITION_STOP, i))))
            }
        }
        // Cast to Marker so moveDevice can rotate it; it is kept out of overlays and removed on
        // its own in clearRoute.
        deviceMarker = map.addOverlay(MarkerOptions().position(latLng(points.first()))
            .icon(BitmapDescriptorFactory.fromResource(getDeviceIcon())).anchor(0.5f, 0.5f).zIndex(5)) as Marker
        showBestInMap()
    }

    override fun clearRoute() {
        overlays.forEach { it.remove() }
        overlays.clear()
        deviceMarker?.remove()
        deviceMarker = null
        points.clear()
        map.hideInfoWindow()
    }

    override fun replayProgress(index: Int) {
        moveDevice(index)
    }

    override fun dragToProgress(index: Int, startPoint: ProgressInfo?, endPoint: Int) {
        moveDevice(index)
    }

    override fun replayStatus(finished: Boolean) {
        following = !finished
    }

    override fun showBestInMap() {
        if (points.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        points.forEach { bounds.include(latLng(it)) }
        val margins = getScreenPointOffset()
        map.setViewPadding(margins[0], margins[1], margins[2], margins[3])
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()))
    }

    override fun setScreenPointOffset(offset: Array<Int>) {
        if (offset.size >= 4) map.setViewPadding(offset[0], offset[1], offset[2], offset[3])
    }

    override fun setMapType(type: Boolean) {
        map.isTrafficEnabled = type
    }

    private fun moveDevice(index: Int) {
        val point = points.getOrNull(index) ?: return
        val previous = points.getOrNull(index - 1)
        val to = latLng(point)
        TrackDrawer.draw(deviceMarker, null, to, map)
        // The rotation is 360 minus the bearing from the previous point to this one. Index 0 has
        // no previous point and keeps its current rotation.
        if (previous != null) deviceMarker?.rotate = (360 - TrackDrawer.bearing(latLng(previous), to)).toFloat()
        if (following) map.animateMapStatus(MapStatusUpdateFactory.newLatLng(to))
    }

    private fun addMarker(point: TravelPoint, icon: Int, position: Int, index: Int): Overlay =
        map.addOverlay(MarkerOptions().position(latLng(point)).icon(BitmapDescriptorFactory.fromResource(icon))
            .zIndex(4).extraInfo(info(position, index)))

    private fun info(position: Int, index: Int) = Bundle().apply {
        putInt(KEY_POSITION, position)
        putInt(KEY_INDEX, index)
    }

    private fun showInfo(marker: Marker): Boolean {
        val extra = marker.extraInfo ?: return false
        val point = points.getOrNull(extra.getInt(KEY_INDEX)) ?: return false
        val view = getStopPointViewInfo(point, extra.getInt(KEY_POSITION)) ?: return false
        map.showInfoWindow(InfoWindow(BitmapDescriptorFactory.fromView(view), marker.position, -60) { map.hideInfoWindow() })
        return true
    }

    private fun latLng(p: TravelPoint) = LatLng(p.lat, p.lng)

    companion object {
        const val POSITION_STOP = 0
        const val POSITION_START = 1
        const val POSITION_END = 2
        private const val KEY_POSITION = "replayPosition"
        private const val KEY_INDEX = "replayIndex"
    }
}
