package com.bratania.cubebasedefs.layer;

/**
 * A closed outline of an imported drawing; the closing edge is implied, the first vertex is not repeated.
 */
public class PolygonEntity extends LayerEntity {

    public PolygonEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPolygon;
    }
}
