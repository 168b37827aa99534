package com.bratania.cubeminicad;

import java.util.Iterator;
import java.util.Map;

/** A drawing's layers by id, as the exports walk them (CadLayers). */
public interface LayerRegistry {

	int size();

	/** The layers with their ids, in the drawing's order. */
	Iterator<Map.Entry<Long, Layer>> entries();

	Layer findLayer(long id);
}
