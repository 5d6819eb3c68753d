/*
 * Chained setters collect a circle's settings; createOverlay, called by BaiduMap.addOverlay,
 * copies them, plus whatever applyCommon sets, onto a new Circle.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's CircleOptions (the SDK is not served): centre, radius (metres),
 * fill and outline of a circle to add.
 */
public final class CircleOptions extends OverlayOptions {

    private LatLng center;
    private int radius;
    private int fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    Overlay createOverlay() {
        Circle circle = new Circle();
        applyCommon(circle);
        circle.setCenter(center);
        circle.setRadius(radius);
        circle.setFillColor(fillColor);
        circle.setStroke(stroke);
        return circle;
    }
}
