package com.bratania.cubebasedefs.layer;

/**
 * A line of a drawing read from a DWG service (a two-vertex polyline).
 */
public class LineLayerEntity extends LayerEntity {

    public LineLayerEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPolyline;
    }
}
