package com.bratania.objpool;

import com.pellatec.coordconvert.BLHCoord;

/**
 * A reusable geodetic position (latitude, longitude in degrees, ellipsoidal height) with its
 * epoch, taken from the pool (ObjPoolManager) for a computation and given back by release. It
 * holds the BLHCoord that the coordinate conversions fill.
 */
public class ObjectPoolEntry implements com.bratania.exapp.CoordinateHolder {
    protected final BLHCoord mBlh = new BLHCoord();
    /** Epoch of the position (decimal year or MJD, as the conversion that filled it uses). */
    protected double mEpoch = 0;
    volatile boolean mInPool = false;

    public ObjectPoolEntry() {
    }

    public ObjectPoolEntry(double lat, double lon, double height) {
        set(lat, lon, height);
    }

    public ObjectPoolEntry(ObjectPoolEntry other) {
        if (other != null)
            other.copyTo(this);
    }

    public void set(double lat, double lon, double height) {
        mBlh.setDLatitude(lat);
        mBlh.setDLongitude(lon);
        mBlh.setDAltitude(height);
    }

    public void copyTo(ObjectPoolEntry dst) {
        dst.set(getLatitude(), getLongitude(), getHeight());
        dst.mEpoch = mEpoch;
    }

    /** Copies position and epoch of other into this entry; a null source leaves it unchanged. */
    public void copyFrom(ObjectPoolEntry other) {
        if (other != null)
            other.copyTo(this);
    }

    public BLHCoord getBlhCoord() {
        return mBlh;
    }

    public BLHCoord getBLH() {
        return mBlh;
    }

    public double getLatitude() {
        return mBlh.getDLatitude();
    }

    public double getLongitude() {
        return mBlh.getDLongitude();
    }

    public double getHeight() {
        return mBlh.getDAltitude();
    }

    /** Latitude in degrees (the entry keeps degrees). */
    public double getLatitudeDeg() {
        return getLatitude();
    }

    /** Longitude in degrees (the entry keeps degrees). */
    public double getLongitudeDeg() {
        return getLongitude();
    }

    public double getLat() {
        return getLatitude();
    }

    public double getLon() {
        return getLongitude();
    }

    public double getAlt() {
        return getHeight();
    }

    public double getAltitude() {
        return getHeight();
    }

    public double getH() {
        return getHeight();
    }

    /**
     * x longitude, y latitude, z height.
     */
    public double getX() {
        return getLongitude();
    }

    public double getY() {
        return getLatitude();
    }

    public double getZ() {
        return getHeight();
    }

    /**
     * Survey naming: dx latitude, dy longitude, dh height.
     */
    public double getDx() {
        return getLatitude();
    }

    public double getDy() {
        return getLongitude();
    }

    public double getDh() {
        return getHeight();
    }

    public void setLatitude(double v) {
        mBlh.setDLatitude(v);
    }

    public void setLongitude(double v) {
        mBlh.setDLongitude(v);
    }

    public void setAltitude(double v) {
        mBlh.setDAltitude(v);
    }

    public void setLat(double v) {
        setLatitude(v);
    }

    public void setLon(double v) {
        setLongitude(v);
    }

    public void setHeight(double v) {
        setAltitude(v);
    }

    public double getEpoch() {
        return mEpoch;
    }

    public void setEpoch(double epoch) {
        mEpoch = epoch;
    }

    /**
     * Gives the entry back to the pool; it must not be used afterwards.
     */
    public void release() {
        ObjPoolManager.getInstance().giveBack(this);
    }

    public void recycle() {
        release();
    }
}
