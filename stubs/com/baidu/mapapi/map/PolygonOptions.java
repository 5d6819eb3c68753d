package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PolygonOptions (the SDK is not served): corners, fill and
 * outline of a polygon to add.
 */
public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private Stroke stroke;

    /**
     * Takes a list of any size, where the Baidu SDK rejects a polygon of fewer than three points.
     */
    public PolygonOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    Overlay createOverlay() {
        Polygon polygon = new Polygon();
        applyCommon(polygon);
        polygon.setPoints(points);
        polygon.setFillColor(fillColor);
        polygon.setStroke(stroke);
        return polygon;
    }
}
