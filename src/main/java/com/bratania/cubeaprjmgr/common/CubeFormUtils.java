package com.bratania.cubeaprjmgr.common;

/** Angle fields of the parameter forms; uses the formats of {@link AngleFormatter}. */
public class CubeFormUtils extends AngleFormatter {

    protected CubeFormUtils() {
    }
}
