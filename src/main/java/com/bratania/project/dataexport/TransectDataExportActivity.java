/*
 * An empty activity whose behavior all comes from GeoBaseActivityNoIMUPopups.
 */
package com.bratania.project.dataexport;

public class TransectDataExportActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
