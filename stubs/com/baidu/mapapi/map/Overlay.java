package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu map SDK's Overlay (the SDK is not served): the base of everything added
 * to a BaiduMap. It is kept as data in the map's overlay list until it is removed.
 */
public abstract class Overlay {

    BaiduMap map;
    private boolean visible = true;
    private int zIndex;
    private Bundle extraInfo;

    /**
     * Takes this overlay off the map it was added to; does nothing when it is not on a map.
     */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
