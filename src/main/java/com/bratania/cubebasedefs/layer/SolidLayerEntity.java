package com.bratania.cubebasedefs.layer;

/**
 * A filled outline (solid) of a drawing read from a DWG service.
 */
public class SolidLayerEntity extends LayerEntity {

    public SolidLayerEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPolygon;
    }
}
