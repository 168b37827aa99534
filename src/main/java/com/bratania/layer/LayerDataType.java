/*
 * Lists the layer source formats, each with a fixed integer code returned by asInt; ldtInvalid has
 * -1.
 */
package com.bratania.layer;

import com.bratania.cubebasedefs.EnumKey;

public enum LayerDataType implements EnumKey {
    ldtInvalid(-1),
    ldtSHP(1),
    ldtDXF(2),
    ldtCAD(3),
    ldtDWG(4);

    private final int mValue;

    LayerDataType(int aValue) {
        this.mValue = aValue;
    }

    @Override
    public final int asInt() {
        return mValue;
    }

}
