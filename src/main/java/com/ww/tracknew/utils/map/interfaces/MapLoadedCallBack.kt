package com.ww.tracknew.utils.map.interfaces

/**
 * Hears that a map has loaded; map is the SDK's map object (a Baidu BaiduMap or a GoogleMap).
 */
interface MapLoadedCallBack {
    fun loaded(map: Any)
}
