/*
 * getType reports etPolyline, so a two-vertex DWG line is handled the same as a polyline.
 */
package com.bratania.cubebasedefs.layer;

/**
 * A DWG line (two vertices).
 */
public class DwgEntityLine extends DwgEntity {

    public DwgEntityLine(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etPolyline;
    }
}
