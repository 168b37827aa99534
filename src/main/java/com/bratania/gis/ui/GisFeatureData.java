package com.bratania.gis.ui;

import com.bratania.cubedata.gis.datastruct.GISDataFeatureValueSet;
import com.bratania.cubedata.gis.datastruct.GeometryType;

import java.util.ArrayList;

/**
 * GIS attributes entered for one drawing entity or point: the entity id (-1 = none), its
 * geometry, the active feature-set repository and feature set, and the attribute values.
 */
public class GisFeatureData {
    public long entityID = -1L;
    public GeometryType geometryType = GeometryType.Point;
    public String activeFeatSetRepoName = "";
    public String activeFeatSetName = "";
    public ArrayList<GISDataFeatureValueSet> gisAttributes = new ArrayList<>();
}
