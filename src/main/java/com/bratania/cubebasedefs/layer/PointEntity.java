package com.bratania.cubebasedefs.layer;

/**
 * A point entity of an imported drawing: one vertex.
 */
public class PointEntity extends LayerEntity {

    public PointEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPoint;
    }
}
