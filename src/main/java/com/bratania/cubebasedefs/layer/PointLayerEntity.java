package com.bratania.cubebasedefs.layer;

/**
 * A point of a drawing read from a DWG service.
 */
public class PointLayerEntity extends LayerEntity {

    public PointLayerEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPoint;
    }
}
