package com.bratania.cubebasedefs.mapview;

import android.graphics.PointF;
import android.graphics.Rect;

import com.bratania.cubebasedefs.Point3D;

/**
 * Conversion between real (map) coordinates, x east and y north in metres, and the pixels of a
 * view.
 */
public interface MapProjection {
    void realToPixel(PointF outPixel, Point3D real);

    void realToPixel(Point3D real, PointF outPixel);

    void pixelToReal(float px, float py, Point3D outReal);

    Rect getScreenRect();

    double GetRealCenterE();

    double GetRealCenterN();

    /**
     * Pixels per metre.
     */
    double getScale();
}
