package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.bounds.BoundingBox;

/** A triangulated surface of a drawing (entity kind 7): its extent, plan area and triangle net. */
public interface SurfaceEntity {

	BoundingBox getBounds();

	double getArea2D();

	/** The surface's TriangleNet. */
	Object getNet();

	String getDisplayName();
}
