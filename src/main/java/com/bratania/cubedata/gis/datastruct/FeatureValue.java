package com.bratania.cubedata.gis.datastruct;

/** A stored value of a GIS attribute, with the attribute it belongs to. */
public class FeatureValue {

    /** The attribute (field) of a value. */
    public static class Attribute {
        private final String name;

        public Attribute(String name) {
            this.name = name == null ? "" : name;
        }

        public String getName() { return name; }

        /** The attribute's description; the stored values (GisAttributes) carry none, so "". */
        public String getDescription() { return ""; }
    }

    private final Attribute attribute;
    private final String value;

    public FeatureValue(String attributeName, String value) {
        this.attribute = new Attribute(attributeName);
        this.value = value == null ? "" : value;
    }

    public Attribute getAttribute() { return attribute; }

    public String getValueText() { return value; }
}
