package com.bratania.gis.ui;

/**
 * Choice of the GIS feature-set repository of a project.
 */
public class SelectGISFeatureSetRepositoryActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
