package com.bratania.cubebasedefs.layer;

/**
 * An open polyline of an imported drawing.
 */
public class PolylineEntity extends LayerEntity {

    public PolylineEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPolyline;
    }
}
