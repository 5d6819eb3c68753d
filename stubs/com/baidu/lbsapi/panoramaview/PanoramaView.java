package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu panorama SDK's PanoramaView (the SDK is not served): a plain FrameLayout
 * that shows no street view. It keeps the position asked for as data; the lifecycle calls change
 * nothing.
 */
public class PanoramaView extends FrameLayout {

    private double panoramaLongitude;
    private double panoramaLatitude;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanoramaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Asks for the panorama nearest this position (longitude first).
     */
    public void setPanorama(double longitude, double latitude) {
        panoramaLongitude = longitude;
        panoramaLatitude = latitude;
    }

    /**
     * Stand-in getter: the longitude last given to setPanorama.
     */
    public double getPanoramaLongitude() {
        return panoramaLongitude;
    }

    /**
     * Stand-in getter: the latitude last given to setPanorama.
     */
    public double getPanoramaLatitude() {
        return panoramaLatitude;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }
}
