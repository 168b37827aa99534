package com.bratania.survey.stakeout;

import com.bratania.project.data.LayerPoint;

/**
 * A point to stake out: id, name, east (X), north (Y), height (Z) and, on roads, its chainage.
 * The stakeout keeps the height difference from the current position to it.
 */
public class StakeoutPoint {
    private int mId = -1;
    private String mName = "";
    private String mCodeId = "";
    private String mCodeName = "";
    private double mX = Double.NaN;
    private double mY = Double.NaN;
    private double mZ = Double.NaN;
    private double mChainage = Double.NaN;
    private double mHeightDifference = Double.NaN;

    public StakeoutPoint() {
    }

    /**
     * The project point's name, code and grid coordinates.
     */
    public StakeoutPoint(LayerPoint point) {
        this(point.getName(), point.getEast(), point.getNorth(), point.getHeight());
        setCodeId(point.getCodeId());
        setCodeName(point.getCodeName());
    }

    public StakeoutPoint(String name, double east, double north, double height) {
        mName = name == null ? "" : name;
        mX = east;
        mY = north;
        mZ = height;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name == null ? "" : name;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public void setCodeId(String codeId) {
        mCodeId = codeId == null ? "" : codeId;
    }

    public String getCodeName() {
        return mCodeName;
    }

    public void setCodeName(String codeName) {
        mCodeName = codeName == null ? "" : codeName;
    }

    public void setEast(double east) {
        mX = east;
    }

    public void setNorth(double north) {
        mY = north;
    }

    public void setHeight(double height) {
        mZ = height;
    }

    /**
     * The other name of setHeight.
     */
    public void setElevation(double height) {
        setHeight(height);
    }

    public double getX() {
        return mX;
    }

    public double getY() {
        return mY;
    }

    public double getZ() {
        return mZ;
    }

    public double getChainage() {
        return mChainage;
    }

    public void setChainage(double chainage) {
        mChainage = chainage;
    }

    /**
     * The other name of setChainage.
     */
    public void setMileage(double chainage) {
        setChainage(chainage);
    }

    /**
     * The point's height minus the current height (m): negative = cut, positive = fill; NaN unknown.
     */
    public double getHeightDifference() {
        return mHeightDifference;
    }

    public void setHeightDifference(double diff) {
        mHeightDifference = diff;
    }
}
