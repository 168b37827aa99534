package com.bratania.project;

/** Entry to the project's coordinate system. */
public final class CoordinateSystem {

    private CoordinateSystem() {
    }

    /** The converter of the project's coordinate system. */
    public static CoordinateConverter getConverter() {
        return CoordinateConverter.getInstance();
    }
}
