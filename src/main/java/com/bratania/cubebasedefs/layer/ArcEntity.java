package com.bratania.cubebasedefs.layer;

import com.bratania.cubebasedefs.ExportVertex;
import com.bratania.cubebasedefs.mapview.MapViewImpl;

import geometry.ArcParams;

/**
 * An arc of an imported drawing, kept as three vertices: start, a point half way along the arc,
 * and end.
 */
public class ArcEntity extends ArcLayerEntity {

    public ArcEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etArc;
    }

    /**
     * The arc in screen pixels of the given map conversion, or null when the entity does not hold
     * exactly three vertices or there is no conversion. Check {@link ArcParams#dataIsOk}.
     */
    public ArcParams getParams(MapViewImpl smc) {
        if (smc == null || getVertexCount() != 3)
            return null;
        float[] s1 = new float[2], s2 = new float[2], s3 = new float[2];
        ExportVertex v1 = getVertex(0), v2 = getVertex(1), v3 = getVertex(2);
        smc.worldToScreen(v1.getY(), v1.getX(), s1);
        smc.worldToScreen(v2.getY(), v2.getX(), s2);
        smc.worldToScreen(v3.getY(), v3.getX(), s3);
        return ArcParams.fromThreePoints(s1[0], s1[1], s2[0], s2[1], s3[0], s3[1]);
    }
}
