package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK is not served): an icon for a marker
 * or info window. It keeps the drawable resource id it came from (0 when it came from a bitmap
 * or a view) and the bitmap when one was given; nothing is drawn.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * The bitmap given to BitmapDescriptorFactory.fromBitmap, else null.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        bitmap = null;
    }

    /**
     * Stand-in getter: the resource id given to BitmapDescriptorFactory.fromResource, else 0.
     */
    public int getResourceId() {
        return resourceId;
    }
}
