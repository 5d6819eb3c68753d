package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's CoordinateConverter (the SDK is not served). The conversion is
 * the identity: whatever the source type, convert() returns a point with the same latitude and
 * longitude, so positions from the device, the system and the map all stay in one frame here.
 */
public class CoordinateConverter {

    public enum CoordType {
        GPS,
        COMMON
    }

    private CoordType from = CoordType.GPS;
    private LatLng coord;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /**
     * The point given to coord(), unchanged (a copy), or null when none was given.
     */
    public LatLng convert() {
        if (coord == null) {
            return null;
        }
        return new LatLng(coord.latitude, coord.longitude);
    }
}
