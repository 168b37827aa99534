package com.bratania.cubebasedefs.layer;

import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.Point2D;

/**
 * A polyline part of a shapefile record, labelled at the middle of its middle segment.
 */
public class PolylineFeature extends LayerFeature {

    public PolylineFeature(Object owner, long recordIndex) {
        super(owner, recordIndex);
    }

    @Override
    public boolean computeLabelPoint(Point2D out) {
        int n = getPointCount();
        if (n < 2)
            return super.computeLabelPoint(out);
        int i = (n - 1) / 2;
        ExportVertex a = getVertex(i), b = getVertex(i + 1);
        out.setX(0.5 * (a.getX() + b.getX()));
        out.setY(0.5 * (a.getY() + b.getY()));
        return true;
    }
}
