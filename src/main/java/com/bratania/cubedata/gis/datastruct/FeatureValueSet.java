package com.bratania.cubedata.gis.datastruct;

import java.util.ArrayList;

/** The stored values of one feature set (of one repository) for an entity, in field order. */
public class FeatureValueSet {

    private final String repoName;
    private final FeatureValue.Attribute featureClass;
    private final ArrayList<FeatureValue> values = new ArrayList<>();

    public FeatureValueSet(String repoName, String setName) {
        this.repoName = repoName == null ? "" : repoName;
        this.featureClass = new FeatureValue.Attribute(setName);
    }

    public String getRepoName() { return repoName; }

    /** The feature set (class) the values belong to; its name is the set's name. */
    public FeatureValue.Attribute getFeatureClass() { return featureClass; }

    public void add(FeatureValue v) { values.add(v); }

    public int size() { return values.size(); }

    public int getCount() { return values.size(); }

    /** The value at a position, or null; all stored values count as visible. */
    public FeatureValue getValue(int index, boolean visibleOnly) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }
}
