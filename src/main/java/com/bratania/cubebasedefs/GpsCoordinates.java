package com.bratania.cubebasedefs;

/**
 * Geodetic coordinates: latitude and longitude in degrees, ellipsoidal height in metres, and the
 * epoch they refer to (milliseconds, or the modified Julian date when set as such).
 */
public class GpsCoordinates {
    public double lat;
    public double lon;
    public double height;
    private long mEpoch = 0;
    private double mMJDEpoch = 0;

    public GpsCoordinates() {
    }

    public GpsCoordinates(double lat, double lon, double height) {
        this.lat = lat;
        this.lon = lon;
        this.height = height;
    }

    public GpsCoordinates(GpsCoordinates other) {
        if (other != null) {
            lat = other.lat;
            lon = other.lon;
            height = other.height;
            mEpoch = other.mEpoch;
            mMJDEpoch = other.mMJDEpoch;
        }
    }

    /** Marks the coordinates as unknown. */
    public void setAllNaN() {
        lat = Double.NaN;
        lon = Double.NaN;
        height = Double.NaN;
    }

    /** Same as setLatLonHeight. */
    public void set(double lat, double lon, double height) {
        setLatLonHeight(lat, lon, height);
    }

    /** Takes latitude, longitude and height of other. */
    public void setFrom(GpsCoordinates other) {
        setLatLonHeight(other.lat, other.lon, other.height);
    }

    public void setLatLonHeight(double lat, double lon, double height) {
        this.lat = lat;
        this.lon = lon;
        this.height = height;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getHeight() {
        return height;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    /**
     * Survey naming: dx latitude, dy longitude, dh height.
     */
    public double getDx() {
        return lat;
    }

    public double getDy() {
        return lon;
    }

    public double getDh() {
        return height;
    }

    public void setDx(double lat) {
        this.lat = lat;
    }

    public void setDy(double lon) {
        this.lon = lon;
    }

    public void setDh(double height) {
        this.height = height;
    }

    public long getEpoch() {
        return mEpoch;
    }

    public void setEpoch(long epoch) {
        mEpoch = epoch;
    }

    public double getMJDEpoch() {
        return mMJDEpoch;
    }

    public void setMJDEpoch(double mjd) {
        mMJDEpoch = mjd;
    }

    /**
     * Turns latitude and longitude from degrees into radians, in place; returns this.
     */
    public GpsCoordinates toRadians() {
        lat = Math.toRadians(lat);
        lon = Math.toRadians(lon);
        return this;
    }

    /**
     * Turns latitude and longitude from radians into degrees, in place; returns this.
     */
    public GpsCoordinates toDegrees() {
        lat = Math.toDegrees(lat);
        lon = Math.toDegrees(lon);
        return this;
    }

    /**
     * x longitude, y latitude, z height.
     */
    public Point3D toPoint3D() {
        return new Point3D(lon, lat, height);
    }

    /**
     * Brings a longitude held in radians into -pi..pi, the range the ECEF conversions give back,
     * before the coordinates are converted.
     */
    public void updateDerived() {
        if (!Double.isNaN(lon))
            lon = Math.atan2(Math.sin(lon), Math.cos(lon));
    }

    /** Marks the coordinates unknown (NaN) when one of them is not a finite number. */
    public void validate() {
        if (!Double.isFinite(lat) || !Double.isFinite(lon) || !Double.isFinite(height))
            setAllNaN();
    }

    public boolean isValid() {
        return !Double.isNaN(lat) && !Double.isNaN(lon) && Math.abs(lat) <= 90 && Math.abs(lon) <= 180;
    }

    @Override
    public String toString() {
        return "(" + lat + ", " + lon + ", " + height + ")";
    }
}
