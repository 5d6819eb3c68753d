package widget;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.ImageButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import status.ItemStatusHelper;

/**
 * The live-tracking map's controller: the device's marker, the phone's own location layer, the
 * zoom and locate buttons, the compass and the day / night map style. The camera follows the
 * device; once the phone's position is known it shows both.
 */
public class MapLocationController {

    /** Hears each fix of the phone's location. */
    public interface LocationListener {
        void onLocationChanged(BDLocation location);
    }

    public static final float DEVICE_ZOOM = 17f;

    private final MapView mapView;
    private final BaiduMap baiduMap;
    private LocationClient locationClient;
    private LocationListener locationListener;
    private Marker deviceMarker;
    private Marker waitingMarker;
    private LatLng devicePoint;
    private LatLng myPoint;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;

    private final BDLocationListener clientListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            myPoint = new LatLng(location.getLatitude(), location.getLongitude());
            baiduMap.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
                    .longitude(location.getLongitude()).accuracy(location.getRadius())
                    .direction(location.getDirection()).build());
            if (locationListener != null) {
                locationListener.onLocationChanged(location);
            }
        }
    };

    private MapLocationController(MapView mapView, BaiduMap baiduMap) {
        this.mapView = mapView;
        this.baiduMap = baiduMap;
    }

    public static MapLocationController create(MapView mapView, BaiduMap baiduMap) {
        return new MapLocationController(mapView, baiduMap);
    }

    /** Shows the phone's own position on the map. */
    public MapLocationController enableLocationLayer() {
        baiduMap.setMyLocationEnabled(true);
        return this;
    }

    /** The night map style in night mode, the normal one by day. */
    public MapLocationController refreshTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mapView.setMapCustomStyleEnable(night == Configuration.UI_MODE_NIGHT_YES);
        return this;
    }

    public MapLocationController setZoomInButton(ImageButton button) {
        zoomInButton = button;
        button.setOnClickListener(v -> zoom(MapStatusUpdateFactory.zoomIn()));
        return this;
    }

    public MapLocationController setZoomOutButton(ImageButton button) {
        zoomOutButton = button;
        button.setOnClickListener(v -> zoom(MapStatusUpdateFactory.zoomOut()));
        return this;
    }

    /** The locate button brings the device (and the phone, when located) back into view. */
    public MapLocationController setLocateButton(ImageButton button) {
        button.setOnClickListener(v -> showDeviceAndMe());
        return this;
    }

    public MapLocationController initCompass(Context context) {
        baiduMap.getUiSettings().setCompassEnabled(true);
        return this;
    }

    /** Starts locating the phone (every 5 s, GPS on, map coordinates). */
    public MapLocationController initLocationClient(Context context) {
        if (locationClient == null) {
            locationClient = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(5000);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(clientListener);
        }
        locationClient.start();
        return this;
    }

    public MapLocationController setLocationListener(LocationListener listener) {
        locationListener = listener;
        return this;
    }

    /** The device's marker with its status icon, turned by rotate degrees. */
    public Marker addDeviceMarker(int status, int iconType, String isNeedPay, String lockTime,
                                  String stayAccOnTime, LatLng point, int rotate) {
        devicePoint = point;
        int icon = ItemStatusHelper.getIconRes(iconType + "", status + "", isNeedPay, lockTime, stayAccOnTime);
        deviceMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(icon)).rotate(rotate).anchor(0.5f, 0.5f).zIndex(2));
        return deviceMarker;
    }

    /** Marks the point with the "waiting for the next position" icon until the device reports. */
    public void setDeviceIcon(LatLng point, int iconRes) {
        if (point == null) {
            return;
        }
        if (waitingMarker != null) {
            waitingMarker.remove();
        }
        waitingMarker = (Marker) baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(iconRes)).anchor(0.5f, 0.5f).zIndex(1));
    }

    /** The device reported this position: its marker moves there and the camera follows. */
    public void updateDevicePosition(LatLng point) {
        devicePoint = point;
        if (waitingMarker != null) {
            waitingMarker.remove();
            waitingMarker = null;
        }
        if (deviceMarker != null) {
            deviceMarker.setPosition(point);
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    /** The last point of the drawn trail: kept in view. */
    public void showLastPoint(LatLng point) {
        devicePoint = point;
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    /** The phone moved: the camera shows the device and the phone. */
    public void updateDevicePoint(LatLng point) {
        if (point != null) {
            devicePoint = point;
        }
        showDeviceAndMe();
    }

    public void centerDevice(LatLng point) {
        devicePoint = point;
        if (point != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, DEVICE_ZOOM));
        }
    }

    /** Stops locating the phone. */
    public void release() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(clientListener);
            locationClient.stop();
            locationClient = null;
        }
        baiduMap.setMyLocationEnabled(false);
        locationListener = null;
    }

    private void showDeviceAndMe() {
        if (devicePoint == null) {
            return;
        }
        if (myPoint == null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(devicePoint));
            return;
        }
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(
                new LatLngBounds.Builder().include(devicePoint).include(myPoint).build()));
    }

    private void zoom(com.baidu.mapapi.map.MapStatusUpdate update) {
        baiduMap.setMapStatus(update);
        float zoom = baiduMap.getMapStatus().zoom;
        if (zoomInButton != null) {
            zoomInButton.setEnabled(zoom < baiduMap.getMaxZoomLevel());
        }
        if (zoomOutButton != null) {
            zoomOutButton.setEnabled(zoom > baiduMap.getMinZoomLevel());
        }
    }
}
