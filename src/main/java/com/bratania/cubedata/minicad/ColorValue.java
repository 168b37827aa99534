package com.bratania.cubedata.minicad;

/** A CAD color as AutoCAD color index (1-255; 0 = by block, 256 = by layer). */
public class ColorValue {
    public short value = 7;

    public ColorValue() {
    }

    public ColorValue(int aci) {
        value = (short) aci;
    }
}
