package com.bratania.layer;

/**
 * Type and path used to find a layer. CAD entries carry a fixed placeholder path.
 */
public final class LayerPathInfo {
    public LayerDataType nDataType; // layer data type
    public String mLayerPath; // layer path
}
