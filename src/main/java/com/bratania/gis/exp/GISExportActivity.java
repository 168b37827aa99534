package com.bratania.gis.exp;

/**
 * Export of the project's GIS features (shapefiles with their DBF attribute tables).
 */
public class GISExportActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
