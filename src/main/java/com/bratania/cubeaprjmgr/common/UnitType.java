package com.bratania.cubeaprjmgr.common;

/** The length unit choices of the unit lists (R.array.UnitType), in list order. */
public enum UnitType {
    Meter(0), InternationalFoot(1), USSurveyFoot(2);

    private final int value;

    UnitType(int value) { this.value = value; }

    public int getValue() { return value; }

    public int asInt() { return value; }

    public LengthUnit toLengthUnit() { return LengthUnit.fromInt(value); }

    /** The unit of a code; an unknown code gives Meter. */
    public static UnitType fromInt(int value) {
        for (UnitType u : values()) {
            if (u.value == value) return u;
        }
        return Meter;
    }

    public static UnitType fromValue(int value) { return fromInt(value); }
}
