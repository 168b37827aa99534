package com.bratania.cubebasedefs.layer;

/**
 * A DWG 2D or 3D polyline.
 */
public class DwgEntityPolyline extends DwgEntity {

    public DwgEntityPolyline(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPolyline;
    }
}
