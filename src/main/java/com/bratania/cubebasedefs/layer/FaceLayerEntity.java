package com.bratania.cubebasedefs.layer;

/**
 * A 3D face of a drawing read from a DWG service.
 */
public class FaceLayerEntity extends LayerEntity {

    public FaceLayerEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.et3DFace;
    }
}
