package com.bratania.cubedata.gis.datastruct;

/** One allowed value of a GIS attribute: short name, the value stored, and a comment. */
public class LookupItem {
    private final String name;
    private final String value;
    private final String comment;

    public LookupItem(String name, String value, String comment) {
        this.name = name == null ? "" : name;
        this.value = value == null ? "" : value;
        this.comment = comment == null ? "" : comment;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getComment() { return comment; }

    @Override
    public String toString() { return value.isEmpty() ? name : value; }
}
