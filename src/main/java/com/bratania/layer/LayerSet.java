package com.bratania.layer;

/**
 * A DWG layer file of a scope, as the CAD view selects in it.
 */
public final class LayerSet {

	private final String mPath;
	private final DwgLayer mLayer;

	/** layer: the loaded layer of path, or null when it is not loaded. */
	public LayerSet(final String path, final DwgLayer layer) {
		mPath = (path != null) ? path : "";
		mLayer = layer;
	}

	public final String getPath() {
		return mPath;
	}

	/** A new window selection on the layer. */
	public final LayerFilter getFilter() {
		return new LayerFilter(mLayer);
	}
}
