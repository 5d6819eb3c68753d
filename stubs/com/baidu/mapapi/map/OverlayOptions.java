package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions (the SDK is not served): the description from
 * which BaiduMap.addOverlay makes an Overlay.
 */
public abstract class OverlayOptions {

    boolean visible = true;
    int zIndex;
    Bundle extraInfo;

    abstract Overlay createOverlay();

    void applyCommon(Overlay overlay) {
        overlay.setVisible(visible);
        overlay.setZIndex(zIndex);
        overlay.setExtraInfo(extraInfo);
    }
}
