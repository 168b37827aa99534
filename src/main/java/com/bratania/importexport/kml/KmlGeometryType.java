/*
 * Enumerates the KML geometry kinds, each bound to a fixed integer code from 0 to 4.
 */
package com.bratania.importexport.kml;

public enum KmlGeometryType {
    Point(0),
    Line(1),
    Polyline(2),
    Polygon(3),
    Photo(4);

    private final int mValue;

    private KmlGeometryType(int value) {
        this.mValue = value;
    }
}
