package com.bratania.cubebasedefs.layer;

/**
 * A point of a shapefile: one vertex, labelled at the point itself.
 */
public class PointFeature extends LayerFeature {

    public PointFeature(Object owner, long recordIndex) {
        super(owner, recordIndex);
    }
}
