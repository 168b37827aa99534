package com.bratania.cubebasedefs;

/**
 * A geographic position: latitude and longitude (the unit is the caller's: degrees or radians).
 */
public class GeoPoint {
    public double lat;
    public double lon;

    public GeoPoint() {
    }

    public GeoPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lon;
    }
}
