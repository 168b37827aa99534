package com.bratania.layer;

/**
 * Receives a layer record of a DWG drawing from the DWG document service: its id, name, line
 * type, colour index, layer index, and two texts (file name / monument and description).
 */
public interface LayerDataCallback {

	void onResult(long layerId, String name, int lineType, int colorIndex, int layerIndex, String fileName,
			String description);
}
