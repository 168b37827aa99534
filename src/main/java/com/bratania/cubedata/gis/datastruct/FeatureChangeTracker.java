package com.bratania.cubedata.gis.datastruct;

/** Told when a GIS attribute definition changes (see GISDataFeature.setOnModified). */
public interface FeatureChangeTracker extends GISDataFeature.OnModifiedListener {
    void onFeatureModified();
}
