package com.bratania.layer;

/** Entry point to the layer selection. */
public final class LayerRegistry {

	private static final LayerRegistry sInstance = new LayerRegistry();

	public static LayerRegistry getInstance() {
		return sInstance;
	}

	/** Drops every selected entity and the selection input point. */
	public final void clearSelection() {
		SelectionManager.getInstance().clear();
	}
}
