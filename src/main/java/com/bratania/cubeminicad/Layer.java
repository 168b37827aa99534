package com.bratania.cubeminicad;

/** A layer of a CAD document's layer table. */
public class Layer extends CADLayerItem {

	public Layer() {
		super();
	}

	public Layer(final long id, final String name) {
		super(id, name);
	}

	/** The layer's AutoCAD colour index (getColorAci). */
	public final int getColorIndex() {
		return getColorAci();
	}

	/** The layer's number (its id), as the layer list shows it. */
	public final long getNumber() {
		return getId();
	}
}
