package com.bratania.cubebasedefs.layer;

/**
 * A DWG raster image reference (its corners).
 */
public class DwgEntityImage extends DwgEntity {

    public DwgEntityImage(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etImage;
    }
}
