package com.bratania.cubebasedefs.layer;

/**
 * An arc of a drawing read from a DWG service.
 */
public class ArcLayerEntity extends LayerEntity {

    public ArcLayerEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etArc;
    }

    /**
     * The centre of the arc through its three vertices (start, a middle point, end), at the
     * height of the middle vertex; null without exactly three vertices or when they lie on a line.
     */
    public com.bratania.cubebasedefs.Point3D getCenter() {
        if (getVertexCount() != 3)
            return null;
        com.bratania.cubebasedefs.ExportVertex a = getVertex(0), b = getVertex(1), c = getVertex(2);
        double d = 2.0 * (a.x * (b.y - c.y) + b.x * (c.y - a.y) + c.x * (a.y - b.y));
        if (Math.abs(d) < 1e-12)
            return null;
        double a2 = a.x * a.x + a.y * a.y, b2 = b.x * b.x + b.y * b.y, c2 = c.x * c.x + c.y * c.y;
        double ux = (a2 * (b.y - c.y) + b2 * (c.y - a.y) + c2 * (a.y - b.y)) / d;
        double uy = (a2 * (c.x - b.x) + b2 * (a.x - c.x) + c2 * (b.x - a.x)) / d;
        return new com.bratania.cubebasedefs.Point3D(ux, uy, b.z);
    }
}
