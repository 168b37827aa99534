/*
 * A DWG entity that the layer code handles as an arc, since getType reports etArc.
 */
package com.bratania.cubebasedefs.layer;

/**
 * A DWG arc.
 */
public class DwgEntityArc extends DwgEntity {

    public DwgEntityArc(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etArc;
    }
}
