package widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;

/**
 * Draws the live trail: each new position adds a line from the previous one, and the device's
 * marker moves to the new position, turned the way it went.
 */
public final class TrackDrawer {

    public static final int TRAIL_COLOR = 0xFF2F6BFF;
    public static final int TRAIL_WIDTH = 8;

    private TrackDrawer() {
    }

    public static void draw(Marker marker, LatLng from, LatLng to, BaiduMap map) {
        if (to == null) {
            return;
        }
        if (from != null && map != null) {
            map.addOverlay(new PolylineOptions().points(Arrays.asList(from, to)).color(TRAIL_COLOR).width(TRAIL_WIDTH));
        }
        if (marker != null) {
            marker.setPosition(to);
            if (from != null) {
                // The map turns a marker counter-clockwise, a bearing is clockwise from north.
                marker.setRotate((float) (360 - bearing(from, to)));
            }
        }
    }

    /** The direction from one point to the other, in degrees clockwise from north. */
    public static double bearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
