package widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ww.track.R;

import common.ToastUtils2;

/**
 * Hands navigation to the device to a map app on the phone: the Baidu map app for map type 1
 * (Baidu coordinates), else any app that navigates to a geo: address; a toast when there is none.
 */
public final class NavigationHelper {

    public static final int MAP_TYPE_BAIDU = 1;

    private NavigationHelper() {
    }

    public static void openNavigation(Context context, double lat, double lng, String name, int mapType) {
        String label = TextUtils.isEmpty(name) ? context.getString(R.string.dd_destination) : name;
        Intent intent = null;
        if (mapType == MAP_TYPE_BAIDU) {
            intent = view("baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + label
                    + "&coord_type=bd09ll&mode=driving");
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = view("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(label) + ")");
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils2.show(context, R.string.dd_no_map_app);
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }
}
