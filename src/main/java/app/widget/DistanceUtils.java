package app.widget;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Distance between two map points, in metres (the Baidu map's great-circle distance).
 */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }
}
