package com.bratania.cubedata.gis.datastruct;

import java.util.ArrayList;
import java.util.List;

/** The allowed values of a GIS attribute, in order, and the file they were read from. */
public class LookupList {

    private final ArrayList<LookupItem> items;
    private String sourceFile = "";

    public LookupList() {
        items = new ArrayList<>();
    }

    public LookupList(int capacity) {
        items = new ArrayList<>(Math.max(0, capacity));
    }

    /**
     * Adds an item; with unique, an item whose value is already there (ignoring case) is not
     * added again and its position is returned. Returns the item's position.
     */
    public int add(String name, String value, String comment, boolean unique) {
        return addItem(new LookupItem(name, value, comment), unique);
    }

    /** Position of the first item whose value (byName: name) equals text ignoring case, or -1. */
    public int indexOf(String text, boolean byName) {
        String t = text == null ? "" : text;
        for (int i = 0; i < items.size(); i++) {
            LookupItem it = items.get(i);
            if ((byName ? it.getName() : it.getValue()).equalsIgnoreCase(t)) return i;
        }
        return -1;
    }

    /** Same as indexOf; byKey compares the items' keys (short names). */
    public int findIndex(String text, boolean byKey) { return indexOf(text, byKey); }

    /** Adds the item; with unique, an item with the same value is not added again. Returns its position. */
    public int addItem(LookupItem item, boolean unique) {
        if (unique) {
            int i = indexOf(item.getValue(), false);
            if (i >= 0) return i;
        }
        items.add(item);
        return items.size() - 1;
    }

    public List<LookupItem> getItems() { return items; }
    public int size() { return items.size(); }
    public void clear() { items.clear(); }
    public String getSourceFile() { return sourceFile; }
    public void setSourceFile(String file) { sourceFile = file == null ? "" : file; }

    public LookupList copy() {
        LookupList c = new LookupList(items.size());
        c.items.addAll(items);
        c.sourceFile = sourceFile;
        return c;
    }
}
