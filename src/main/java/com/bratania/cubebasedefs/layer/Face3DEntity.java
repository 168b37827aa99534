package com.bratania.cubebasedefs.layer;

/**
 * A 3D face of an imported drawing: its first three corners.
 */
public class Face3DEntity extends LayerEntity {

    public Face3DEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.et3DFace;
    }
}
