package com.bratania.cubebasedefs.layer;

/**
 * A circle of a drawing read from a DWG service.
 */
public class CircleLayerEntity extends LayerEntity {

    public CircleLayerEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etCircle;
    }
}
