package com.bratania.gis.ui;

/**
 * Choice of the GIS feature repository and feature set to export.
 */
public class SelectGISFeaturesRepoAndSetToExportActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
