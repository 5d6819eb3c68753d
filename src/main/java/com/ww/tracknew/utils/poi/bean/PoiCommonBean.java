package com.ww.tracknew.utils.poi.bean;

/**
 * A point of interest shown on the map: its id, name and position.
 */
public class PoiCommonBean {
    private String id;
    private String poiName;
    private double lat;
    private double lng;

    public String getId() {
        return id;
    }

    public String getPoiName() {
        return poiName;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
