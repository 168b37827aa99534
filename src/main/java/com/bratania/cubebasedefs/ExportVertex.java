package com.bratania.cubebasedefs;

/**
 * A vertex of an exported entity: its coordinates and the id of the point it refers to in the
 * point table (-1 for none).
 */
public class ExportVertex extends Point3D {
    public long pointId = -1;

    public ExportVertex() {
    }

    public ExportVertex(long pointId, Point3D coords) {
        super(coords);
        this.pointId = pointId;
    }

    public ExportVertex(ExportVertex other) {
        super(other);
        if (other != null)
            pointId = other.pointId;
    }

    public long getPointId() {
        return pointId;
    }

    @Override
    public ExportVertex copy() {
        return new ExportVertex(this);
    }
}
