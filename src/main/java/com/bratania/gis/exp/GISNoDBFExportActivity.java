package com.bratania.gis.exp;

/**
 * Export of the project's GIS features as shapefiles without attribute tables.
 */
public class GISNoDBFExportActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
