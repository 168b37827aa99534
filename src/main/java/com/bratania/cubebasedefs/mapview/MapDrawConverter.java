package com.bratania.cubebasedefs.mapview;

/**
 * The map conversion a panel paints with.
 */
public interface MapDrawConverter extends MapView {
}
