package com.ww.tracknew.utils.map

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.baidu.mapapi.map.MapView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.ww.tracknew.utils.map.interfaces.MapLoadedCallBack
import common.AppConfig
import device.DeviceCapabilityChecker

/**
 * The replay's map, of the variant the app runs with (the Baidu map where DeviceCapabilityChecker
 * allows it and the "map_switch" setting is off, else the Google map in a SupportMapFragment added
 * through the screen's fragment manager): its view, its loaded callback and its margins.
 */
class MapManyUtils(private val context: Context, private val fragmentManager: FragmentManager) {

    private val baidu = DeviceCapabilityChecker.isSupported() && !AppConfig.getInstance().getBoolean("map_switch")
    private var baiduView: MapView? = null
    private var googleContainer: FrameLayout? = null
    private var googleMap: GoogleMap? = null
    private var userGestures = true
    private var padding = IntArray(4)

    /** Whether the map itself handles the user's touches (pan, zoom). */
    fun processEventByUser(enabled: Boolean) {
        userGestures = enabled
        baiduView?.isEnabled = enabled
        googleMap?.uiSettings?.setAllGesturesEnabled(enabled)
    }

    /** The map's view, made once. */
    fun getMapView(): View {
        if (baidu) {
            return baiduView ?: MapView(context).also {
                it.isEnabled = userGestures
                baiduView = it
            }
        }
        return googleContainer ?: FrameLayout(context).also { container ->
            container.id = View.generateViewId()
            googleContainer = container
            container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    container.removeOnAttachStateChangeListener(this)
                    if (fragmentManager.findFragmentById(container.id) == null && !fragmentManager.isStateSaved) {
                        fragmentManager.beginTransaction().replace(container.id, SupportMapFragment.newInstance()).commitNow()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {}
            })
        }
    }

    /** callBack hears the map once it has loaded (the BaiduMap or the GoogleMap). */
    fun setMapInterface(callBack: MapLoadedCallBack) {
        val view = getMapView()
        if (view is MapView) {
            val map = view.map
            map.setOnMapLoadedCallback { callBack.loaded(map) }
            return
        }
        view.post {
            (fragmentManager.findFragmentById(view.id) as? SupportMapFragment)?.getMapAsync { map ->
                googleMap = map
                map.uiSettings.setAllGesturesEnabled(userGestures)
                map.setPadding(padding[0], padding[1], padding[2], padding[3])
                callBack.loaded(map)
            }
        }
    }

    /** The margins the map keeps its content out of (the panels over it). */
    fun setMapPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        padding = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
        baiduView?.map?.setViewPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        googleMap?.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /** 1: the Baidu map; 2: the Google map. */
    fun getAppMapType(): Int = if (baidu) MAP_TYPE_BAIDU else MAP_TYPE_GOOGLE

    companion object {
        const val MAP_TYPE_BAIDU = 1
        const val MAP_TYPE_GOOGLE = 2
    }
}
