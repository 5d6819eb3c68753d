package helper;

import android.app.Activity;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;

/**
 * Drives the street-view screen's panorama view: shows the panorama nearest a position and
 * passes the screen's lifecycle on to the view.
 */
public class PanoramaController {

    /** show() by coordinates. */
    public static final int TYPE_COORDINATE = 1;

    private final PanoramaView panoramaView;

    public PanoramaController(Activity activity, PanoramaView panoramaView) {
        this.panoramaView = panoramaView;
    }

    /** Shows the panorama of target; type TYPE_COORDINATE is the only kind of target. */
    public void show(int type, LatLng target) {
        if (type == TYPE_COORDINATE && target != null && panoramaView != null) {
            panoramaView.setPanorama(target.longitude, target.latitude);
        }
    }

    public void resume() {
        if (panoramaView != null) {
            panoramaView.onResume();
        }
    }

    public void destroy() {
        if (panoramaView != null) {
            panoramaView.destroy();
        }
    }
}
