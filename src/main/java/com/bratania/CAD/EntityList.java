/*
 * A list of 3D points. It is built empty or from a PointList by converting each non-null vertex
 * with toPoint(true). It adds points without duplicates and prints one point per line.
 */
package com.bratania.CAD;

import com.bratania.cubebasedefs.Point3D;
import com.bratania.cubeminicad.EntityVertex;

import java.util.ArrayList;

public final class EntityList extends ArrayList<Point3D> {

	public EntityList() {
		super();
	}

	public EntityList(final PointList uVertices) {
		// A null PointList gives an empty list.
		super((uVertices != null) ? uVertices.size() : 0);

		if (uVertices != null) {
			for (final EntityVertex oVertex : uVertices) {
				if (oVertex != null)
					add(oVertex.toPoint(true));
			}
		}
	}

	/**
	 * Linear scan with isSame, so each call costs time in proportion to the list size.
	 */
	public final void addIfAbsent(final Point3D oPoint) {
		for (final Point3D oExist : this) {
			if (oExist.isSame(oPoint) == true)
				return;
		}
		this.add(oPoint);
	}

	@Override
	public final String toString() {
		final StringBuilder oResult = new StringBuilder(
				EntityList.class.getCanonicalName());

		for (final Point3D oPoint : this)
			oResult.append("\n").append(oPoint);

		return oResult.toString();
	}

}
