package com.bratania.cubebasedefs.layer;

/**
 * A text of a drawing read from a DWG service (its anchor vertex and name).
 */
public class TextLayerEntity extends LayerEntity {

    public TextLayerEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etText;
    }
}
