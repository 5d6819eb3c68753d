/*
 * Wraps one Baidu MapView and its BaiduMap for the screens: lifecycle calls are passed on to the
 * view, and camera moves, markers, fence shapes, map type and traffic go to the map. A trail of
 * camera targets is kept in three fields that setTrackEnabled, moveTo, drawTrail and clear share,
 * so setTrackEnabled(true) must come before the moveTo calls whose points should be drawn. The
 * phone's location client is built on the first registerLocationListener call and stopped by
 * destroy.
 */
package app.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' helper around a Baidu MapView: camera, markers, fences, map type, traffic, the
 * device's trail and the phone's own location.
 */
public class MapManager {

    /**
     * The fill has the stroke's colour with a low alpha byte, so a fence lets the map show
     * through; the trail line also uses the stroke colour.
     */
    private static final int FENCE_FILL = 0x332F6BFF;
    private static final int FENCE_STROKE = 0xFF2F6BFF;

    private final Context context;
    private final MapView mapView;
    private final BaiduMap baiduMap;
    /**
     * Null until registerLocationListener first runs; destroy stops it.
     */
    private LocationClient locationClient;
    /**
     * Kept so showLocation replaces the phone's marker instead of stacking a new one on each fix.
     */
    private Marker locationMarker;
    /**
     * Trail state: the on flag, the points in order, and the one polyline drawn from them (null
     * until two points exist).
     */
    private boolean trackEnabled;
    private final List<LatLng> trail = new ArrayList<>();
    private Polyline trailLine;

    public MapManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        this.baiduMap = mapView.getMap();
    }

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    public MapView getMapView() {
        return mapView;
    }

    public void resume() {
        mapView.onResume();
    }

    public void pause() {
        mapView.onPause();
    }

    public void destroy() {
        // The client exists only after a listener was registered; it is stopped before the view is
        // destroyed.
        if (locationClient != null) {
            locationClient.stop();
        }
        mapView.onDestroy();
    }

    /**
     * onResume, onPause and onDestroy are the same calls as resume, pause and destroy under the
     * names the screens' lifecycle uses.
     */
    public void onResume() {
        resume();
    }

    public void onPause() {
        pause();
    }

    public void onDestroy() {
        destroy();
    }

    public void setZoomLevel(float zoom) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    public void setZoom(float zoom) {
        setZoomLevel(zoom);
    }

    public void setCompassEnabled(boolean enabled) {
        baiduMap.getUiSettings().setCompassEnabled(enabled);
    }

    public void setRotateEnabled(boolean enabled) {
        baiduMap.getUiSettings().setRotateGesturesEnabled(enabled);
    }

    public void setOverlookEnabled(boolean enabled) {
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(enabled);
    }

    public void setScaleEnabled(boolean enabled) {
        showScaleControl(enabled);
    }

    public void setZoomControlsEnabled(boolean enabled) {
        showZoomControls(enabled);
    }

    public void showZoomControls(boolean show) {
        mapView.showZoomControls(show);
    }

    public void showScaleControl(boolean show) {
        mapView.showScaleControl(show);
    }

    public void setCenter(double lat, double lng) {
        setCenter(new LatLng(lat, lng));
    }

    public void setCenter(LatLng center) {
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
    }

    /** Moves the camera to latLng; with the trail on, the point is added to the device's trail. */
    public void moveTo(LatLng latLng) {
        // Animates, where setCenter jumps; the point joins the trail only while the trail is on.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        if (trackEnabled) {
            trail.add(latLng);
            drawTrail();
        }
    }

    public BitmapDescriptor getBitmap(int iconRes) {
        return BitmapDescriptorFactory.fromResource(iconRes);
    }

    public Marker addMarker(LatLng position, int iconRes, float rotate) {
        return (Marker) baiduMap.addOverlay(new MarkerOptions().position(position).icon(getBitmap(iconRes))
                .rotate(rotate).anchor(0.5f, 0.5f));
    }

    public Marker addMarker(LatLng position, int iconRes) {
        return addMarker(position, iconRes, 0f);
    }

    public Marker addMarker(double lat, double lng, int iconRes) {
        return addMarker(new LatLng(lat, lng), iconRes);
    }

    /** The device's marker, turned to its course (0 = north, clockwise). */
    public Marker addDeviceMarker(LatLng position, int iconRes, int course) {
        // The icon is rotated by 360 minus the course, so a course of 90 gives 270 and a course of
        // 0 gives 360, a full turn that looks like 0.
        return addMarker(position, iconRes, 360 - course);
    }

    public Overlay drawCircle(LatLng center, int radius) {
        return baiduMap.addOverlay(new CircleOptions().center(center).radius(radius).fillColor(FENCE_FILL)
                .stroke(new Stroke(3, FENCE_STROKE)));
    }

    public Overlay drawPolygon(List<LatLng> points) {
        return baiduMap.addOverlay(new PolygonOptions().points(points).fillColor(FENCE_FILL)
                .stroke(new Stroke(3, FENCE_STROKE)));
    }

    /** The middle of the points' bounding box. */
    public LatLng getCenter(List<LatLng> points) {
        // The max bounds start at -Double.MAX_VALUE, because Double.MIN_VALUE is the smallest
        // positive double. Example: (30,120) and (32,121) give (31,120.5). An empty list leaves
        // the bounds at ±MAX_VALUE and gives (0,0).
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
        // Compares every pair, so the work grows with the square of the count; fewer than two
        // points give 0, and the cast drops the fraction (1234.9 m gives 1234).
        double max = 0;
        for (int i = 0; i < points.size(); i++) {
            for (int j = i + 1; j < points.size(); j++) {
                max = Math.max(max, DistanceUtil.getDistance(points.get(i), points.get(j)));
            }
        }
        return (int) max;
    }

    /** Removes every marker, fence and line. */
    public void clear() {
        // The map's clear removes every overlay, so the held references are dropped and no later
        // remove() runs on a gone overlay. The trail points and the on flag stay, so the next
        // moveTo draws the whole trail again.
        baiduMap.clear();
        trailLine = null;
        locationMarker = null;
    }

    public void setTrafficEnabled(boolean enabled) {
        baiduMap.setTrafficEnabled(enabled);
    }

    /** Switches between the normal and the satellite map; the button is activated on satellite. */
    public void switchMapType(ImageView button) {
        // Any type other than satellite, not just normal, switches to satellite.
        boolean satellite = baiduMap.getMapType() != BaiduMap.MAP_TYPE_SATELLITE;
        baiduMap.setMapType(satellite ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
        button.setActivated(satellite);
    }

    public void toggleMapType(ImageView button) {
        switchMapType(button);
    }

    /** Shows (true) or removes (false) the line of the positions the device is moved to. */
    public void setTrackEnabled(boolean enabled) {
        // Turning the trail on or off discards the old points and line. When it turns on, the
        // current camera target seeds the trail, so the first moveTo already makes a two-point
        // line.
        trackEnabled = enabled;
        trail.clear();
        if (trailLine != null) {
            trailLine.remove();
            trailLine = null;
        }
        if (enabled) {
            MapStatus status = baiduMap.getMapStatus();
            if (status != null && status.target != null) {
                trail.add(status.target);
            }
        }
    }

    private void drawTrail() {
        // A line needs two points, so one seeded point draws nothing yet.
        if (trail.size() < 2) {
            return;
        }
        if (trailLine != null) {
            // The whole line is redrawn from a copy of the points, so later additions to trail do
            // not touch the drawn overlay.
            trailLine.remove();
        }
        trailLine = (Polyline) baiduMap.addOverlay(new PolylineOptions().points(new ArrayList<>(trail))
                .color(FENCE_STROKE).width(6));
    }

    /** Starts locating the phone; each fix goes to listener. */
    public void registerLocationListener(BDLocationListener listener) {
        // Options are set once, when the client is first built: GPS on, coordinates in bd09ll to
        // match the Baidu map, and a fix every 5000 ms.
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
        }
        // Every listener shares the one client, which is started only if it is not already
        // running.
        locationClient.registerLocationListener(listener);
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * The client keeps running after its last listener leaves; only destroy stops it.
     */
    public void unregisterLocationListener(BDLocationListener listener) {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    public void setLocationListener(BDLocationListener listener) {
        registerLocationListener(listener);
    }

    /** Marks the phone's own position. */
    public void showLocation(LatLng position, int iconRes) {
        // Removes the earlier marker first, so each fix moves the phone's marker rather than
        // adding one.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = addMarker(position, iconRes);
    }

    /** The system's last known GPS position, or null without one (or without the permission). */
    public Location getLastLocation() {
        // Only the fine-location permission is checked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Asks the GPS provider alone, which itself gives null when it has no fix.
        return manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
