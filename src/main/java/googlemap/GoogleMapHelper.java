package googlemap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * A Google map in a container of a screen: puts a SupportMapFragment there (when Google Play
 * services are present; without them the map stays null), keeps the GoogleMap once it is ready,
 * and offers the screen's map actions (move, markers, map type, traffic, day/night style) and the
 * user's own position (the last known fix of the platform location service, when the location
 * permission is granted).
 */
public class GoogleMapHelper {

    /** Told once the map is ready. */
    public interface MapReadyCallback {
        void onMapReady(GoogleMap map);
    }

    /** Told the user's position, or that there is none. */
    public interface LocationCallback {
        void onLocation(LatLng latLng);

        void onLocationError();
    }

    private static final float ZOOM = 15f;
    private static final String NIGHT_STYLE = "[{\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#242f3e\"}]},"
            + "{\"elementType\":\"labels.text.fill\",\"stylers\":[{\"color\":\"#d0d0d0\"}]},"
            + "{\"featureType\":\"water\",\"elementType\":\"geometry\",\"stylers\":[{\"color\":\"#17263c\"}]}]";

    private final Activity activity;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private Marker locationMarker;

    public GoogleMapHelper(Activity activity, FragmentManager fragmentManager, int containerId,
                           MapReadyCallback callback) {
        this.activity = activity;
        if (activity == null || GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            return;
        }
        Fragment existing = fragmentManager.findFragmentById(containerId);
        if (existing instanceof SupportMapFragment) {
            mapFragment = (SupportMapFragment) existing;
        } else {
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(containerId, mapFragment).commitNowAllowingStateLoss();
        }
        mapFragment.getMapAsync(map -> {
            googleMap = map;
            map.getUiSettings().setMapToolbarEnabled(false);
            updateMapStyle();
            if (callback != null) {
                callback.onMapReady(map);
            }
        });
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    /** Reports the user's last known position (or that there is none) to callback. */
    @SuppressLint("MissingPermission")
    public void setLocationCallback(LocationCallback callback) {
        if (callback == null) {
            return;
        }
        Location best = null;
        if (activity != null && (granted(Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : manager.getProviders(true)) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                        best = fix;
                    }
                }
            }
        }
        if (best != null) {
            callback.onLocation(new LatLng(best.getLatitude(), best.getLongitude()));
        } else {
            callback.onLocationError();
        }
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void moveTo(LatLng latLng) {
        if (googleMap != null && latLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        }
    }

    public Marker addMarker(LatLng latLng, int iconRes) {
        if (googleMap == null || latLng == null) {
            return null;
        }
        return googleMap.addMarker(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)).anchor(0.5f, 0.5f));
    }

    /** The user's own position, one marker that moves. */
    public void addLocationMarker(LatLng latLng, int iconRes) {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = addMarker(latLng, iconRes);
    }

    /** Normal and satellite in turn; the button is selected while the satellite map shows. */
    public void switchMapType(ImageView button) {
        if (googleMap == null) {
            return;
        }
        boolean satellite = googleMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE;
        googleMap.setMapType(satellite ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
        if (button != null) {
            button.setSelected(satellite);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        if (googleMap != null) {
            googleMap.setTrafficEnabled(enabled);
        }
    }

    /** The dark style in night mode, the default style by day. */
    public void updateMapStyle() {
        if (googleMap == null || activity == null) {
            return;
        }
        int mode = activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        googleMap.setMapStyle(mode == Configuration.UI_MODE_NIGHT_YES ? new MapStyleOptions(NIGHT_STYLE) : null);
    }

    // The SupportMapFragment follows its host's lifecycle by itself; these keep the screen's calls.

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        googleMap = null;
        locationMarker = null;
    }
}
