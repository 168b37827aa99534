package com.bratania.cubeminicad;

/** A layer as shown in the layer list (the list's items carry it as their tag). */
public class CADLayerItem extends CADLayer {

	public CADLayerItem() {
		super();
	}

	public CADLayerItem(final long id, final String name) {
		super(id, name);
	}
}
