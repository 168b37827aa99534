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
}
