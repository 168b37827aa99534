package com.bratania.cubebasedefs.layer;

import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.Point2D;

/**
 * A ring of a shapefile polygon record. Shapefile rings repeat the first vertex at the end;
 * {@link #finish()} drops that repetition once all vertices are added, so the closing edge is
 * implied. Labelled at the area centroid.
 */
public class PolygonFeature extends LayerFeature {

    public PolygonFeature(Object owner, long recordIndex) {
        super(owner, recordIndex);
    }

    /** Ends the ring: removes a last vertex equal to the first one. */
    public void finish() {
        int n = mVertices.size();
        if (n >= 2) {
            ExportVertex first = mVertices.get(0), last = mVertices.get(n - 1);
            if (first.getX() == last.getX() && first.getY() == last.getY())
                mVertices.remove(n - 1);
        }
    }

    /** Signed area (positive counter-clockwise). */
    public double getArea() {
        int n = getPointCount();
        double a = 0;
        for (int i = 0; i < n; i++) {
            ExportVertex p = getVertex(i), q = getVertex((i + 1) % n);
            a += p.getX() * q.getY() - q.getX() * p.getY();
        }
        return 0.5 * a;
    }

    /**
     * The area centroid; the mean of the vertices when the area is zero.
     */
    @Override
    public boolean computeLabelPoint(Point2D out) {
        int n = getPointCount();
        if (n < 3)
            return super.computeLabelPoint(out);
        // relative to the first vertex, to keep precision with large coordinates
        ExportVertex o = getVertex(0);
        double a = 0, cx = 0, cy = 0, mx = 0, my = 0;
        for (int i = 0; i < n; i++) {
            ExportVertex p = getVertex(i), q = getVertex((i + 1) % n);
            double px = p.getX() - o.getX(), py = p.getY() - o.getY();
            double qx = q.getX() - o.getX(), qy = q.getY() - o.getY();
            double c = px * qy - qx * py;
            a += c;
            cx += (px + qx) * c;
            cy += (py + qy) * c;
            mx += px;
            my += py;
        }
        if (Math.abs(a) < 1e-12) {
            out.setX(o.getX() + mx / n);
            out.setY(o.getY() + my / n);
        } else {
            out.setX(o.getX() + cx / (3.0 * a));
            out.setY(o.getY() + cy / (3.0 * a));
        }
        return true;
    }
}
