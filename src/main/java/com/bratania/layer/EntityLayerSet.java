package com.bratania.layer;

import com.bratania.dxflibjava.dxf.DxfEntityBundle;
import com.bratania.dxflibjava.dxf.DxfLayer;

import java.util.ArrayList;
import java.util.List;

/** The layer table of a loaded external drawing: its layers in the file's order. */
public final class EntityLayerSet {

	private final List<DxfLayer> mLayers = new ArrayList<>();

	public EntityLayerSet(final List<DxfEntityBundle> table) {
		for (final DxfEntityBundle bundle : table) {
			mLayers.add(bundle.getLayer());
		}
	}

	/** The layers, in a new list. */
	public List<DxfLayer> getAll() {
		return new ArrayList<>(mLayers);
	}

	/** The layer with the id, or null. */
	public DxfLayer findById(final long id) {
		for (final DxfLayer layer : mLayers) {
			if (layer.getId() == id) {
				return layer;
			}
		}
		return null;
	}
}
