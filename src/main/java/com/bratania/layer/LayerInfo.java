package com.bratania.layer;

/** A layer file of a scope: its path and data type. */
public final class LayerInfo {
	public String mLayerPath;
	public EntityDataType nDataType;

	public LayerInfo(final String layerPath, final EntityDataType dataType) {
		mLayerPath = layerPath;
		nDataType = dataType;
	}
}
