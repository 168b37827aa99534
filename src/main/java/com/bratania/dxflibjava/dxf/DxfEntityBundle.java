package com.bratania.dxflibjava.dxf;

/** A DXF layer as an entry of a drawing's layer table. */
public final class DxfEntityBundle {

	private final DxfLayer mLayer;

	public DxfEntityBundle(final DxfLayer layer) {
		mLayer = layer;
	}

	public final DxfLayer getLayer() {
		return mLayer;
	}

	public final long getId() {
		return mLayer.getId();
	}

	public final String getName() {
		return mLayer.getName();
	}
}
