package com.bratania.cubebasedefs.mapview;

import android.graphics.Rect;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubebasedefs.bounds.Bounds;

/**
 * The map conversion as the painters hold it.
 */
public abstract class MapViewImpl extends MapScreenBase {

    /** outPixel = the pixel of the real point (x east, y north). */
    public void realToPixel(com.bratania.cubebasedefs.Point2D real, com.bratania.cubebasedefs.Point2D outPixel) {
        float[] xy = new float[2];
        worldToScreen(real.getY(), real.getX(), xy);
        outPixel.set(xy[0], xy[1]);
    }

    /** outX[0], outY[0] = the pixel of (north, east). */
    public void projectPoint(double north, double east, float[] outX, float[] outY) {
        toScreen(north, east, outX, outY);
    }

    /** Converts (north, east) pairs to (x, y) pixel pairs. */
    public void projectCoords(double[] northEast, float[] outXY) {
        toScreenArray(northEast, outXY);
    }

    /** outEN = the real point (x east, y north) shown at the pixel (px, py). */
    public void Pixel2RealENPt(float px, float py, com.bratania.stxbasenative.swig.Point2DNative outEN) {
        Point3D p = new Point3D();
        pixelToReal(px, py, p);
        outEN.setX(p.x);
        outEN.setY(p.y);
    }

    /**
     * Sets bounds to the real area (x east, y north) shown by the screen rectangle; the whole
     * view when screen is null or empty.
     */
    public void computeBounds(Rect screen, Bounds bounds) {
        Rect r = (screen == null || screen.isEmpty()) ? getScreenRect() : screen;
        Point3D a = new Point3D(), b = new Point3D();
        pixelToReal(r.left, r.top, a);
        pixelToReal(r.right, r.bottom, b);
        bounds.clear();
        bounds.add(a.x, a.y);
        bounds.add(b.x, b.y);
    }
}
