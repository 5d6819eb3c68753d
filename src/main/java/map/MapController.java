package map;

import android.app.Activity;
import android.location.Location;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

import googlemap.GoogleMapHelper;

/**
 * The Google map of the fence screens: GoogleMapHelper's map in a container (null until ready,
 * and without Google Play services), with the fence drawing the screens ask for: clear, zoom,
 * the device's marker turned by its course, a circle or polygon fence, and the centre and size of
 * a polygon.
 */
public class MapController extends GoogleMapHelper {

    private static final int FENCE_STROKE = 0xFF2F6BFF;
    private static final int FENCE_FILL = 0x332F6BFF;

    public MapController(Activity activity, FragmentManager fragmentManager, int containerId,
                         MapReadyCallback callback) {
        super(activity, fragmentManager, containerId, callback);
    }

    public GoogleMap getMap() {
        return getGoogleMap();
    }

    /** Removes every marker and fence. */
    public void clear() {
        if (getGoogleMap() != null) {
            getGoogleMap().clear();
        }
    }

    public void setZoom(float zoom) {
        if (getGoogleMap() != null) {
            getGoogleMap().moveCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    /** The device's marker (its status icon) turned to its course in degrees. */
    public Marker addDeviceMarker(LatLng position, int iconRes, int course) {
        if (getGoogleMap() == null || position == null) {
            return null;
        }
        return getGoogleMap().addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)).anchor(0.5f, 0.5f).rotation(course).flat(true));
    }

    /** A circle fence of radius metres. */
    public void drawCircle(LatLng center, int radius) {
        if (getGoogleMap() != null && center != null) {
            getGoogleMap().addCircle(new CircleOptions().center(center).radius(radius)
                    .strokeColor(FENCE_STROKE).strokeWidth(4f).fillColor(FENCE_FILL));
        }
    }

    /** A polygon fence through the points. */
    public void drawPolygon(List<LatLng> points) {
        if (getGoogleMap() != null && points != null && points.size() > 2) {
            getGoogleMap().addPolygon(new PolygonOptions().addAll(points)
                    .strokeColor(FENCE_STROKE).strokeWidth(4f).fillColor(FENCE_FILL));
        }
    }

    /** The centre of the points' bounding box. */
    public LatLng getCenter(List<LatLng> points) {
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        return new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }

    /** The greatest distance in metres between two of the points. */
    public int getMaxDistance(List<LatLng> points) {
        float max = 0;
        float[] result = new float[1];
        for (int i = 0; i < points.size(); i++) {
            for (int j = i + 1; j < points.size(); j++) {
                Location.distanceBetween(points.get(i).latitude, points.get(i).longitude,
                        points.get(j).latitude, points.get(j).longitude, result);
                max = Math.max(max, result[0]);
            }
        }
        return (int) max;
    }
}
