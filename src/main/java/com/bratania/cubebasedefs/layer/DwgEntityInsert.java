package com.bratania.cubebasedefs.layer;

/**
 * A DWG block reference, kept as its insertion point.
 */
public class DwgEntityInsert extends DwgEntity {

    public DwgEntityInsert(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPoint;
    }
}
