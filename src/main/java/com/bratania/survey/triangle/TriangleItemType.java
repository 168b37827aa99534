/*
 * Integer-keyed kinds of elevation-control item, stored as the first column of the config file;
 * fromInt scans the cached values and returns Invalid for any unknown number.
 */
package com.bratania.survey.triangle;

import com.bratania.cubebasedefs.EnumKey;

public enum TriangleItemType implements EnumKey {
    Invalid(-1),
    TINFile_0(0),
    Triangle_1(1),
    PlaneBy2Pts_2(2),
    PlaneBy1Pt_3(3),
    PlaneBy3Pts_4(4),
    /**
     * TINEntity_4 carries 5, not 4, so its saved number differs from its suffix.
     */
    TINEntity_4(5);

    private static final TriangleItemType[] mValues;
    private final int mValue;

    @Override
    public final int asInt() {
        return this.mValue;
    }

    TriangleItemType(final int value) {
        this.mValue = value;
    }

    public static TriangleItemType fromInt(final int value) {
        for (final TriangleItemType item : mValues) {
            if (item.mValue == value) {
                return item;
            }
        }
        return Invalid;
    }

    static {
        mValues = values();
    }
}
