package com.bratania.cubedata.gis.datastruct;

/**
 * One allowed value of a GIS attribute: short name (the key that is stored), the long value shown
 * as its label, and a comment.
 */
public class LookupItem {
    private String name;
    private String value;
    private String comment;

    public LookupItem() {
        this("", "", "");
    }

    public LookupItem(String name, String value, String comment) {
        this.name = name == null ? "" : name;
        this.value = value == null ? "" : value;
        this.comment = comment == null ? "" : comment;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public String getComment() { return comment; }

    /** The key is the short name. */
    public String getKey() { return name; }
    public void setKey(String key) { name = key == null ? "" : key; }
    /** The label is the long value. */
    public void setLabel(String label) { value = label == null ? "" : label; }

    /** Refreshes the item after a change; the display text is computed when asked, so nothing is kept. */
    public void update() { }

    @Override
    public String toString() { return value.isEmpty() ? name : value; }
}
