package com.bratania.cubeaprjmgr.common;

/** Formatting of latitudes and longitudes; uses the formats of {@link AngleFormatter}. */
public class CoordFormatter extends AngleFormatter {

    protected CoordFormatter() {
    }
}
