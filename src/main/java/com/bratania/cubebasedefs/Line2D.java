package com.bratania.cubebasedefs;

import com.bratania.stxbasenative.swig.Line2DNative;

/**
 * The geometry library's plane line with the app's point type: undefined until made from two
 * points.
 */
public class Line2D extends Line2DNative {
    public Line2D() {
    }

    public Line2D(Point2D a, Point2D b) {
        super(a, b);
    }
}
