package com.bratania.cubebasedefs.layer;

/**
 * A polyline of a drawing read from a DWG service.
 */
public class PolylineLayerEntity extends LayerEntity {

    public PolylineLayerEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPolyline;
    }
}
