package com.bratania.cubebasedefs.layer;

/**
 * An entity of a DWG drawing as the DWG service reports it: name, type and vertices.
 */
public abstract class DwgEntity extends LayerEntity {

    protected DwgEntity(Object owner, int id) {
        super(owner, id);
    }
}
