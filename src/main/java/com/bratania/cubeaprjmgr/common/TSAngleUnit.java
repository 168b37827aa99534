package com.bratania.cubeaprjmgr.common;

/** Units in which total station angles are shown and typed; DdotMS is the packed dd.mmss form. */
public enum TSAngleUnit {
    Deg(0), DMS(1), Gon(2), Mil(3), Rad(4), DdotMS(5);

    private final int value;

    TSAngleUnit(int value) { this.value = value; }

    public int asInt() { return value; }

    public static TSAngleUnit fromInt(int value) {
        for (TSAngleUnit u : values()) {
            if (u.value == value) return u;
        }
        return DMS;
    }
}
