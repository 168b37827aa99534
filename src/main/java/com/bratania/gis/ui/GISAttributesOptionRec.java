package com.bratania.gis.ui;

/**
 * The name the GIS attributes screen gives its options record (see GisAttributesOptions).
 */
public class GISAttributesOptionRec extends GisAttributesOptions {
}
