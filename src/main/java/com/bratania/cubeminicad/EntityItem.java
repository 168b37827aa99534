package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.bounds.Bounds;

/** An entity as a member of a selection or an iteration: it has an id and bounds. */
public interface EntityItem {

	long getId();

	Bounds getBounds();
}
