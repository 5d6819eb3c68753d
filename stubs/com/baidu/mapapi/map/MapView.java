package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's MapView (the SDK is not served): a plain FrameLayout that
 * draws no map. Its BaiduMap keeps overlays and camera state as data; the lifecycle calls and the
 * control switches change nothing.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean customStyleEnabled;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * Turns the custom (e.g. night) map style on or off; nothing is drawn, the flag is kept.
     */
    public void setMapCustomStyleEnable(boolean enable) {
        customStyleEnabled = enable;
    }

    /**
     * Stand-in getter: whether the custom map style is on.
     */
    public boolean isMapCustomStyleEnabled() {
        return customStyleEnabled;
    }
}
