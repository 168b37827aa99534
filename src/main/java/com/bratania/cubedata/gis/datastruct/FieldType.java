package com.bratania.cubedata.gis.datastruct;

/** Storage type of a GIS attribute field, as in a DBF table. */
public enum FieldType {
    String(0), Integer(1), Decimal(2), Logic(3), Date(4);

    private final int value;

    FieldType(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    /** The type of a stored code; an unknown code gives String. */
    public static FieldType fromInt(int value) {
        for (FieldType t : values()) {
            if (t.value == value) return t;
        }
        return String;
    }
}
