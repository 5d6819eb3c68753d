package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate (the SDK is not served): a camera change made
 * by MapStatusUpdateFactory, applied by BaiduMap.setMapStatus / animateMapStatus. Zoom levels are
 * kept between 4 and 21.
 */
public final class MapStatusUpdate {

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final LatLng target;
    private final Float zoomTo;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLng target, Float zoomTo, float zoomBy) {
        this.status = status;
        this.target = target;
        this.zoomTo = zoomTo;
        this.zoomBy = zoomBy;
    }

    static MapStatusUpdate ofBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(null, bounds == null ? null : bounds.getCenter(), null, 0f);
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return new MapStatus(status.rotate, status.target, status.overlook, clamp(status.zoom));
        }
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoomTo != null ? zoomTo : current.zoom + zoomBy;
        return new MapStatus(current.rotate, newTarget, current.overlook, clamp(newZoom));
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
