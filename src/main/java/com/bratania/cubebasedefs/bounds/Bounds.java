package com.bratania.cubebasedefs.bounds;

import com.bratania.cubebasedefs.GeoBounds;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.stxbasenative.swig.Rect2DNative;

/**
 * An axis-parallel rectangle grown by the points added to it (x east or longitude, y north or
 * latitude). Empty until a point is added. AddBegin / AddEnd bracket a batch of Add calls.
 */
public class Bounds {
    protected double mXMin, mYMin, mXMax, mYMax;
    protected boolean mEmpty = true;
    protected boolean mValid = true;

    public Bounds() {
    }

    public Bounds(double xMin, double yMin, double xMax, double yMax) {
        setExtent(xMin, yMin, xMax, yMax);
    }

    public void clear() {
        mEmpty = true;
        mValid = true;
    }

    public void SetEmpty() {
        clear();
    }

    public void invalidate() {
        mValid = false;
    }

    public void markValid() {
        mValid = true;
    }

    public boolean isValid() {
        return mValid;
    }

    public boolean IsEmpty() {
        return mEmpty;
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    /** Copies the plan extent into out (out is made empty when these bounds are empty). */
    public void fillBounds(com.bratania.cubebasedefs.BoundingBox2D out) {
        if (mEmpty)
            out.setEmpty();
        else
            out.set(mXMin, mYMin, mXMax, mYMax);
    }

    public void add(double x, double y) {
        if (Double.isNaN(x) || Double.isNaN(y))
            return;
        if (mEmpty) {
            mXMin = mXMax = x;
            mYMin = mYMax = y;
            mEmpty = false;
        } else {
            mXMin = Math.min(mXMin, x);
            mXMax = Math.max(mXMax, x);
            mYMin = Math.min(mYMin, y);
            mYMax = Math.max(mYMax, y);
        }
    }

    public void addPoint(double x, double y) {
        add(x, y);
    }

    public void add(Point3D p) {
        if (p != null)
            add(p.x, p.y);
    }

    public void addPoint(Point3D p) {
        add(p);
    }

    public void addPoint(Point2D p) {
        if (p != null)
            add(p.x, p.y);
    }

    public void Add(double x, double y) {
        add(x, y);
    }

    public void Add(Point3D p) {
        if (p != null)
            add(p.x, p.y);
    }

    public void Add(Point2D p) {
        if (p != null)
            add(p.x, p.y);
    }

    public void Add(Bounds other) {
        union(other);
    }

    /**
     * The bounds as they stand (the scratch values are not needed by a plain rectangle).
     */
    public Bounds compute(com.bratania.cubebasedefs.CalculationVars vars) {
        if (vars != null)
            vars.count++;
        return this;
    }

    /** Extends the plane bounds by the point; the height does not count. */
    public void extend(double x, double y, double z) {
        extend(x, y);
    }

    public void extend(double x, double y) {
        add(x, y);
    }

    public void AddBegin() {
        clear();
    }

    /**
     * Ends a batch; bValidate marks the result valid when it holds points.
     */
    public void AddEnd(boolean bValidate) {
        if (bValidate)
            mValid = !mEmpty;
    }

    public void union(Bounds other) {
        if (other == null || other.mEmpty)
            return;
        add(other.mXMin, other.mYMin);
        add(other.mXMax, other.mYMax);
    }

    public void setExtent(double xMin, double yMin, double xMax, double yMax) {
        mEmpty = true;
        add(xMin, yMin);
        add(xMax, yMax);
    }

    public void setXMin(double v) {
        mXMin = v;
        mEmpty = false;
    }

    public void setXMax(double v) {
        mXMax = v;
        mEmpty = false;
    }

    public void setYMin(double v) {
        mYMin = v;
        mEmpty = false;
    }

    public void setYMax(double v) {
        mYMax = v;
        mEmpty = false;
    }

    public double getXMin() {
        return mXMin;
    }

    public double getXMax() {
        return mXMax;
    }

    public double getYMin() {
        return mYMin;
    }

    public double getYMax() {
        return mYMax;
    }

    public Point2D getMin() {
        return new Point2D(mXMin, mYMin);
    }

    public Point2D getMax() {
        return new Point2D(mXMax, mYMax);
    }

    public double Width() {
        return mEmpty ? 0 : mXMax - mXMin;
    }

    public double Height() {
        return mEmpty ? 0 : mYMax - mYMin;
    }

    public boolean contains(double x, double y) {
        return !mEmpty && x >= mXMin && x <= mXMax && y >= mYMin && y <= mYMax;
    }

    public boolean containsBounds(Bounds other) {
        return other != null && !other.mEmpty && contains(other.mXMin, other.mYMin) && contains(other.mXMax, other.mYMax);
    }

    public boolean intersects(Bounds other) {
        return other != null && !mEmpty && !other.mEmpty && other.mXMin <= mXMax && other.mXMax >= mXMin
                && other.mYMin <= mYMax && other.mYMax >= mYMin;
    }

    /**
     * A corner or the centre into out. The vertex is named by a constant whose name ends with
     * Ctr (centre), TL, TR, BL or BR, or by its code in Rect2DNative (VtxBL ... VtxCtr).
     */
    public void GetVertex(Object vertex, com.bratania.stxbasenative.swig.Point2DNative out) {
        String v = vertex instanceof Enum ? ((Enum<?>) vertex).name() : String.valueOf(vertex);
        double x = (mXMin + mXMax) / 2, y = (mYMin + mYMax) / 2;
        if (v.endsWith("TL") || v.equals("" + Rect2DNative.VtxTL)) {
            x = mXMin;
            y = mYMax;
        } else if (v.endsWith("TR") || v.equals("" + Rect2DNative.VtxTR)) {
            x = mXMax;
            y = mYMax;
        } else if (v.endsWith("BR") || v.equals("" + Rect2DNative.VtxBR)) {
            x = mXMax;
            y = mYMin;
        } else if (v.endsWith("BL") || v.equals("" + Rect2DNative.VtxBL)) {
            x = mXMin;
            y = mYMin;
        }
        out.x = x;
        out.y = y;
    }

    /**
     * The rectangle read as longitude (x) and latitude (y).
     */
    public GeoBounds getGeoBounds() {
        return new GeoBounds(mYMin, mXMin, mYMax, mXMax);
    }

    @Override
    public String toString() {
        return mEmpty ? "[empty]" : "[" + mXMin + ", " + mYMin + " - " + mXMax + ", " + mYMax + "]";
    }
}
