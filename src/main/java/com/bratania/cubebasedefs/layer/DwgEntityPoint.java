/*
 * A DWG entity that the layer code handles as a point, since getType reports etPoint.
 */
package com.bratania.cubebasedefs.layer;

/**
 * A DWG point.
 */
public class DwgEntityPoint extends DwgEntity {

    public DwgEntityPoint(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPoint;
    }
}
