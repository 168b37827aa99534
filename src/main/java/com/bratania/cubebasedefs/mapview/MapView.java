package com.bratania.cubebasedefs.mapview;

/**
 * A map conversion seen by the painters: north / east to screen.
 */
public interface MapView extends MapProjection {
    /**
     * out[0], out[1] = the pixel of (north, east).
     */
    void worldToScreen(double north, double east, float[] out);

    /**
     * Converts (north, east) pairs to (x, y) pixel pairs.
     */
    void toScreenArray(double[] northEast, float[] outXY);

    boolean IsScreenPtInsideClipBounds(float x, float y);

    /** The screen rectangle of the view (the same as getScreenRect). */
    default android.graphics.Rect getViewRect() {
        return getScreenRect();
    }

    int GetScreenWidth();

    int GetScreenHeight();

    String GetName();

    /**
     * Pixels per metre.
     */
    double GetRealToPixelScaleFactor_PixelMeter();

    /**
     * Metres per pixel.
     */
    double GetRealToPixelScaleFactor_MeterPixel();

    /**
     * outX[0], outY[0] = the pixel of (north, east).
     */
    default void toScreen(double north, double east, float[] outX, float[] outY) {
        float[] tmp = new float[2];
        worldToScreen(north, east, tmp);
        outX[0] = tmp[0];
        outY[0] = tmp[1];
    }

    /**
     * Bearing in degrees of grid north on the screen (0 = up; the map is drawn unrotated).
     */
    default double GetNorthBearingDeg() {
        return 0.0;
    }

    /**
     * The map point (out x = east, y = north) of the screen pixel (x, y): the inverse of
     * worldToScreen, taken from the pixels of three map points 1 km apart.
     */
    default void screenToWorld(double x, double y, com.bratania.cubebasedefs.Point2D out) {
        final double step = 1000.0;
        float[] o = new float[2], n = new float[2], e = new float[2];
        worldToScreen(0.0, 0.0, o);
        worldToScreen(step, 0.0, n);
        worldToScreen(0.0, step, e);
        double ex = (e[0] - o[0]) / step, ey = (e[1] - o[1]) / step;
        double nx = (n[0] - o[0]) / step, ny = (n[1] - o[1]) / step;
        double det = ex * ny - ey * nx;
        if (det == 0.0) {
            out.set(Double.NaN, Double.NaN);
            return;
        }
        double dx = x - o[0], dy = y - o[1];
        out.set((dx * ny - dy * nx) / det, (ex * dy - ey * dx) / det);
    }

    /** out = the pixel of the map point (x east, y north). */
    default void worldToScreen(double x, double y, com.bratania.cubebasedefs.ScreenPoint out) {
        float[] xy = new float[2];
        worldToScreen(y, x, xy);
        out.set(xy[0], xy[1]);
    }

    /** Limits the screen rectangle r to the view (the whole view when r is empty). */
    default void adjustClipRect(android.graphics.Rect r) {
        if (r.isEmpty() || !r.intersect(getScreenRect()))
            r.set(getScreenRect());
    }

    /** out = the map area (x east, y north) shown by the screen rectangle r. */
    default void screenToWorld(android.graphics.Rect r, com.bratania.cubebasedefs.bounds.ClipBounds out) {
        com.bratania.cubebasedefs.Point3D a = new com.bratania.cubebasedefs.Point3D(), b = new com.bratania.cubebasedefs.Point3D();
        pixelToReal(r.left, r.top, a);
        pixelToReal(r.right, r.bottom, b);
        out.clear();
        out.add(a.x, a.y);
        out.add(b.x, b.y);
    }

    /**
     * A length in metres as pixels.
     */
    default float Real2PixelLength(double metres) {
        return (float) (metres * GetRealToPixelScaleFactor_PixelMeter());
    }

    /**
     * A length in pixels as metres.
     */
    default double Pixel2RealLength(float pixels) {
        return pixels * GetRealToPixelScaleFactor_MeterPixel();
    }

    /**
     * outPixel = the pixel of the map point real (the other name of realToPixel).
     */
    default void toScreen(android.graphics.PointF outPixel, com.bratania.cubebasedefs.Point3D real) {
        realToPixel(outPixel, real);
    }
}
