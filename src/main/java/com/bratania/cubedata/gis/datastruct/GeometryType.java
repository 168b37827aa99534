package com.bratania.cubedata.gis.datastruct;

public enum GeometryType {
    Arc, Circle, Point, Polygon, Polyline, Invalid;

    /** The number stored for the type in the TGTENTITYTYPE column (its ordinal, as the DAOs write it). */
    public int asInt() {
        return ordinal();
    }
}
