package panorama;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRoutePlanManager;
import com.ww.libbaidumap.activity.BaiduGuideActivity;
import com.ww.track.R;

import java.util.Arrays;

import common.ToastUtils2;

/**
 * In-app turn-by-turn navigation to a device (the paid service): start() asks for the location
 * permission the guidance needs; openPanorama plans a drive from the phone to the device and, once
 * the route is planned, opens the guide page, which keeps following the device (BaiduGuideActivity
 * with the device's imei, the map type and the first destination).
 */
public class PanoramaHelper {

    public static final int REQUEST_LOCATION = 1301;
    /** Map type of the guide's device polls (Baidu coordinates). */
    public static final int MAP_TYPE = 1;

    private Context context;
    private String imei;
    private LatLng destination;

    private final Handler routeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (context == null) {
                return;
            }
            if (msg.what == IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_SUCCESS) {
                Intent intent = new Intent(context, BaiduGuideActivity.class);
                intent.putExtra("imei", imei);
                intent.putExtra("mapType", MAP_TYPE);
                intent.putExtra("defaultLat", destination.latitude);
                intent.putExtra("defaultLng", destination.longitude);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (msg.what == IBNRoutePlanManager.MSG_NAVI_ROUTE_PLAN_FAILED) {
                ToastUtils2.show(context, R.string.dd_route_plan_failed);
            }
        }
    };

    public PanoramaHelper(Context context) {
        this.context = context;
    }

    /** Asks for the location permission when the screen does not have it yet. */
    public void start() {
        if (context instanceof Activity && !hasLocationPermission()) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION && context != null
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils2.show(context, R.string.dd_location_permission);
        }
    }

    /** Plans a drive from start (the phone) to end (the device) and guides along it. */
    public void openPanorama(LatLng start, LatLng end, String imei) {
        if (context == null || start == null || end == null) {
            return;
        }
        this.imei = imei;
        this.destination = end;
        BNRoutePlanNode from = new BNRoutePlanNode.Builder().latitude(start.latitude).longitude(start.longitude).build();
        BNRoutePlanNode to = new BNRoutePlanNode.Builder().latitude(end.latitude).longitude(end.longitude).build();
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(Arrays.asList(from, to), 0, null, routeHandler);
    }

    /** Forgets the screen; a route answer arriving later opens nothing. */
    public void release() {
        routeHandler.removeCallbacksAndMessages(null);
        context = null;
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
