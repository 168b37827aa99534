package com.bratania.cubebasedefs.layer;

import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.bounds.Bounds;

import java.util.ArrayList;
import java.util.List;

/**
 * One geometry of a shapefile record (a point, a polyline part or a polygon ring): its vertices
 * (x east, y north, z height), the record index it came from (the dbf row) and whether it is
 * selected. The owner is the shape layer that holds it.
 */
public abstract class LayerFeature {

    private final Object mOwner;
    private final long mRecordIndex;
    protected final List<ExportVertex> mVertices = new ArrayList<>();
    private boolean mSelected = false;
    private double mXMin, mYMin, mXMax, mYMax;
    private boolean mBoundsValid = false;

    protected LayerFeature(Object owner, long recordIndex) {
        mOwner = owner;
        mRecordIndex = recordIndex;
    }

    public Object getOwner() {
        return mOwner;
    }

    /** The record number in the file (0 based), which is also the dbf row. */
    public long getRecordIndex() {
        return mRecordIndex;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void addVertex(ExportVertex v) {
        if (v == null)
            return;
        mVertices.add(v);
        mBoundsValid = false;
    }

    public int getPointCount() {
        return mVertices.size();
    }

    public ExportVertex getVertex(int i) {
        return (i >= 0 && i < mVertices.size()) ? mVertices.get(i) : null;
    }

    /**
     * The vertices as (north, east) pairs, the order the map conversion takes: y0, x0, y1, x1...
     * A new array each call, so callers may change it.
     */
    public double[] getCoords() {
        double[] res = new double[2 * mVertices.size()];
        for (int i = 0; i < mVertices.size(); i++) {
            ExportVertex v = mVertices.get(i);
            res[2 * i] = v.getY();
            res[2 * i + 1] = v.getX();
        }
        return res;
    }

    private void updateBounds() {
        if (mBoundsValid)
            return;
        boolean first = true;
        for (ExportVertex v : mVertices) {
            if (first) {
                mXMin = mXMax = v.getX();
                mYMin = mYMax = v.getY();
                first = false;
            } else {
                mXMin = Math.min(mXMin, v.getX());
                mXMax = Math.max(mXMax, v.getX());
                mYMin = Math.min(mYMin, v.getY());
                mYMax = Math.max(mYMax, v.getY());
            }
        }
        mBoundsValid = !first;
    }

    /** Adds the extent of the feature to bounds; false without vertices. */
    public boolean fillBounds(Bounds bounds) {
        updateBounds();
        if (!mBoundsValid)
            return false;
        bounds.add(mXMin, mYMin);
        bounds.add(mXMax, mYMax);
        return true;
    }

    /** Whether the extent of the feature overlaps rect (an empty rect overlaps nothing). */
    public boolean intersects(Bounds rect) {
        updateBounds();
        if (!mBoundsValid || rect == null || rect.isEmpty())
            return false;
        return mXMin <= rect.getXMax() && mXMax >= rect.getXMin() && mYMin <= rect.getYMax()
                && mYMax >= rect.getYMin();
    }

    /**
     * Where the label of the feature goes, in drawing units (x east, y north); false when the
     * feature has no vertices.
     */
    public boolean computeLabelPoint(Point2D out) {
        if (mVertices.isEmpty())
            return false;
        ExportVertex v = mVertices.get(0);
        out.setX(v.getX());
        out.setY(v.getY());
        return true;
    }
}
