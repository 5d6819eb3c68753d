package app.widget;

import android.content.Context;

import com.baidu.mapapi.map.MapView;

/**
 * Holds the device screen's map for drawing a track on it (the screen draws the device's trail
 * through MapManager; this keeps the map the track belongs to).
 */
public class TrackManager {

    private final Context context;
    private final MapView mapView;

    public TrackManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }
}
