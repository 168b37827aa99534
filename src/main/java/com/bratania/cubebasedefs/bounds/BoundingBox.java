package com.bratania.cubebasedefs.bounds;

/**
 * A bounds rectangle (see Bounds) as the BoundingBox of its users.
 */
public class BoundingBox extends Bounds {
    public BoundingBox() {
    }

    public BoundingBox(double xMin, double yMin, double xMax, double yMax) {
        super(xMin, yMin, xMax, yMax);
    }

    private double mZMin = Double.NaN, mZMax = Double.NaN;

    /** Grows the height range by z. */
    public void addHeight(double z) {
        if (Double.isNaN(mZMin) || z < mZMin) mZMin = z;
        if (Double.isNaN(mZMax) || z > mZMax) mZMax = z;
    }

    /** The lowest and highest height added; NaN while none was. */
    public double getMinZ() {
        return mZMin;
    }

    public double getMaxZ() {
        return mZMax;
    }
}
