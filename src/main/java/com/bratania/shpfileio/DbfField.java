/*
 * Holds one column as DbfReader reads it from a DBF header.
 */
package com.bratania.shpfileio;

/** A column of a DBF table: name, type, width and decimals. */
public class DbfField {

    public enum Type { String, Integer, Double, Logical, Date }

    private final java.lang.String name;
    private final Type type;
    /**
     * DbfReader finds a cell at headerSize + row * recordSize + offset. The first column's offset
     * is 1, after the row's leading flag byte.
     */
    final int offset, length, decimals;

    public DbfField(java.lang.String name, Type type, int offset, int length, int decimals) {
        this.name = name;
        this.type = type;
        this.offset = offset;
        this.length = length;
        this.decimals = decimals;
    }

    public java.lang.String getName() { return name; }
    public Type getType() { return type; }
    public int getLength() { return length; }
    public int getDecimals() { return decimals; }
}
