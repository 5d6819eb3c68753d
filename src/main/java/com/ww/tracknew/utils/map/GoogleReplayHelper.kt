/*
 * Draws the same replayed track on a Google map and moves a device marker along it.
 * setTravelPoints clears through clearRoute, stores the points, and adds one polyline, the start,
 * end and stop markers, and the device marker; the markers and the line are kept so clearRoute can
 * remove them. Each start, end or stop marker gets an IntArray tag of its position kind and point
 * index. The info window adapter set in init reads that tag back to build the point's view.
 * replayStatus sets the following flag that moveDevice reads to move the camera.
 */
package com.ww.tracknew.utils.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import callback.ReplayHelperCallBack
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import track.ProgressInfo
import track.TravelPoint
import widget.TrackDrawer

/**
 * The Google map side of a replay: the same track, markers and moving device as the Baidu side,
 * drawn with the Google map (only where Google Play services are; under none the map never loads).
 */
abstract class GoogleReplayHelper(protected val context: Context, protected val map: GoogleMap) : ReplayHelperCallBack {

    private val points = ArrayList<TravelPoint>()
    private val markers = ArrayList<Marker>()
    private var line: Polyline? = null
    private var deviceMarker: Marker? = null
    private var following = false

    abstract fun getStartPointResId(): Int

    abstract fun getEndPointResId(): Int

    abstract fun getStayPointResId(): Int

    abstract fun getStayPointView(index: Int): View

    abstract fun getDeviceIcon(): Int

    /** The info of a point: position 1 start, 2 end, 0 a stop. */
    abstract fun getStopPointViewInfo(point: TravelPoint?, position: Int): View?

    abstract fun getScreenPointOffset(): Array<Int>

    init {
        // A tap on a start, end or stop marker shows its info window with the point's view.
        map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View? {
                // Markers with no IntArray tag, such as the device marker, return null here;
                // tag[0] is the position kind and tag[1] the point index.
                val tag = marker.tag as? IntArray ?: return null
                return getStopPointViewInfo(points.getOrNull(tag[1]), tag[0])
            }

            override fun getInfoContents(marker: Marker): View? = null
        })
    }

    fun getItem(index: Int): TravelPoint? = points.getOrNull(index)

    fun getTotalMileage(): Double {
        var metres = 0.0
        // One reusable slot: each Location.distanceBetween call writes the distance in metres into
        // result[0], which is then added up. Segments of 300 m and 450 m give 0.75 km.
        val result = FloatArray(1)
        for (i in 1 until points.size) {
            android.location.Location.distanceBetween(points[i - 1].lat, points[i - 1].lng, points[i].lat, points[i].lng, result)
            metres += result[0]
        }
        return metres / 1000
    }

    override fun setTravelPoints(points: List<TravelPoint>) {
        clearRoute()
        this.points.addAll(points)
        if (points.isEmpty()) return
        // Added for any non-empty track; a single point gives a line with one vertex.
        line = map.addPolyline(PolylineOptions().addAll(points.map { latLng(it) })
            .color(TrackDrawer.TRAIL_COLOR).width(TrackDrawer.TRAIL_WIDTH.toFloat()))
        // Position kinds 1 and 2 match getStopPointViewInfo's start and end. The end marker stores
        // the last index, e.g. 9 for ten points.
        markers.add(marker(points.first(), BitmapDescriptorFactory.fromResource(getStartPointResId()), 1, 0))
        markers.add(marker(points.last(), BitmapDescriptorFactory.fromResource(getEndPointResId()), 2, points.size - 1))
        // Points with index -1 are not stops. Each other point gets a marker image rendered from
        // the subclass's numbered view, tagged with kind 0 and i, the point's place in the track.
        points.forEachIndexed { i, p ->
            if (p.index != -1) markers.add(marker(p, bitmapOf(getStayPointView(p.index)), 0, i))
        }
        deviceMarker = map.addMarker(MarkerOptions().position(latLng(points.first())).anchor(0.5f, 0.5f)
            .icon(BitmapDescriptorFactory.fromResource(getDeviceIcon())).zIndex(5f))
        showBestInMap()
    }

    override fun clearRoute() {
        markers.forEach { it.remove() }
        markers.clear()
        line?.remove()
        line = null
        deviceMarker?.remove()
        deviceMarker = null
        points.clear()
    }

    override fun replayProgress(index: Int) = moveDevice(index)

    override fun dragToProgress(index: Int, startPoint: ProgressInfo?, endPoint: Int) = moveDevice(index)

    override fun replayStatus(finished: Boolean) {
        following = !finished
    }

    override fun showBestInMap() {
        if (points.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        points.forEach { bounds.include(latLng(it)) }
        val m = getScreenPointOffset()
        map.setPadding(m[0], m[1], m[2], m[3])
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 0))
    }

    override fun setScreenPointOffset(offset: Array<Int>) {
        if (offset.size >= 4) map.setPadding(offset[0], offset[1], offset[2], offset[3])
    }

    override fun setMapType(type: Boolean) {
        map.isTrafficEnabled = type
    }

    private fun moveDevice(index: Int) {
        val point = points.getOrNull(index) ?: return
        deviceMarker?.position = latLng(point)
        // The rotation comes from TrackDrawer.bearing, which is called here with Baidu LatLng
        // values, so the coordinates are wrapped in those. The first point has no previous one and
        // keeps its rotation.
        points.getOrNull(index - 1)?.let { previous ->
            deviceMarker?.rotation = TrackDrawer.bearing(
                com.baidu.mapapi.model.LatLng(previous.lat, previous.lng),
                com.baidu.mapapi.model.LatLng(point.lat, point.lng)
            ).toFloat()
        }
        if (following) map.animateCamera(CameraUpdateFactory.newLatLng(latLng(point)))
    }

    private fun marker(point: TravelPoint, icon: BitmapDescriptor, position: Int, index: Int): Marker =
        map.addMarker(MarkerOptions().position(latLng(point)).icon(icon).zIndex(4f)).apply { tag = intArrayOf(position, index) }

    private fun bitmapOf(view: View): BitmapDescriptor {
        // An UNSPECIFIED spec lets the view measure at the size it wants, since it sits in no
        // layout.
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size; an empty view becomes a 1×1 bitmap.
        view.layout(0, 0, view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1))
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private fun latLng(p: TravelPoint) = LatLng(p.lat, p.lng)
}
