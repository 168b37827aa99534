package com.bratania.cubeminicad;

/** The layer table as the layer list screen sees it. */
public class CADLayers extends CadLayers {

	public CADLayers(final CadDocument cad) {
		super(cad);
	}

	/** The number (id) of the current layer, the one the layer list marks as current. */
	public final long getLayerNumber() {
		return getCurrentLayerId();
	}
}
