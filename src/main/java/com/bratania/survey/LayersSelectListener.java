package com.bratania.survey;

/**
 * Told what a tap on the map picked while the map view is in a selection click mode: the tap's
 * map position, and that the layer selection changed.
 */
public interface LayersSelectListener {

    /**
     * The layer selection (SelectionManager) changed after a tap.
     */
    void onEntitySelectionChanged();

    /**
     * A tap at map position east/north.
     */
    default void onMapTap(double east, double north) {
    }
}
