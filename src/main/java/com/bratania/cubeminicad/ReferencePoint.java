package com.bratania.cubeminicad;

import com.bratania.cubebasedefs.Point3D;

/** A plain position (not a survey point or vertex) used as a snap point's place. */
public class ReferencePoint extends PointPosition {

	public ReferencePoint(final Point3D point) {
		super(point);
	}
}
