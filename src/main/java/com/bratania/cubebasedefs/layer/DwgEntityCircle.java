/*
 * A DWG entity that the layer code handles as a circle, since getType reports etCircle.
 */
package com.bratania.cubebasedefs.layer;

/**
 * A DWG circle.
 */
public class DwgEntityCircle extends DwgEntity {

    public DwgEntityCircle(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etCircle;
    }
}
