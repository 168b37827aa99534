package com.bratania.cubeaprjmgr.common;

/** Units in which general angles are shown and typed. */
public enum AngleUnit {
    Deg(0), DMS(1), Gon(2), Mil(3), Rad(4), Bearing(5);

    private final int value;

    AngleUnit(int value) { this.value = value; }

    public int asInt() { return value; }

    public static AngleUnit fromInt(int value) {
        for (AngleUnit u : values()) {
            if (u.value == value) return u;
        }
        return DMS;
    }
}
