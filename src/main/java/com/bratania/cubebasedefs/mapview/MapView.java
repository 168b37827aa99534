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
}
