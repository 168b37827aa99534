package com.bratania.cubebasedefs.layer;

/**
 * A circle of an imported drawing: vertex 0 is the centre, vertex 1 a point on the rim.
 */
public class CircleEntity extends CircleLayerEntity {

    public CircleEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etCircle;
    }
}
