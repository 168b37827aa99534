/*
 * A list of intersections; addIfAbsent skips one whose position isSame as an existing entry's,
 * checked by a linear scan.
 */
package com.bratania.CAD;

import com.bratania.cubebasedefs.Intersection;

import java.util.ArrayList;

public final class PointEntityList extends ArrayList<Intersection> {

	public PointEntityList() {
		super();
	}

	public final void addIfAbsent(final Intersection oEntity) {
		for (final Intersection oIsect : this) {
			if (oEntity.getPosition().isSame(oIsect.getPosition()) == true)
				return;
		}
		this.add(oEntity);
	}
}
