package com.bratania.gis.ui;

/**
 * The name the point record screens give the entity description (see GeometryEntityInfo).
 */
public class GisEntityAttributes extends GeometryEntityInfo {
}
