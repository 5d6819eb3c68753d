package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Stroke (the SDK is not served): the outline width (pixels) and
 * colour of a circle or polygon.
 */
public final class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int strokeWidth, int color) {
        this.strokeWidth = strokeWidth;
        this.color = color;
    }
}
