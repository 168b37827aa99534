/*
 * A DWG entity that the layer code handles as text, since getType reports etText.
 */
package com.bratania.cubebasedefs.layer;

/**
 * A DWG text.
 */
public class DwgEntityText extends DwgEntity {

    public DwgEntityText(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etText;
    }
}
