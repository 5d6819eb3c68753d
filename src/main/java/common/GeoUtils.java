package common;

import android.location.Location;

/**
 * Distance between two points on the earth, in metres (WGS84, as the Google map's positions are).
 */
public final class GeoUtils {

    private GeoUtils() {
    }

    public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }
}
