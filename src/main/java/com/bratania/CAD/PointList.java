/*
 * A list of entity vertices with an add that skips duplicates, first and last accessors that
 * return null when empty, and an in-place reverse.
 */
package com.bratania.CAD;

import com.bratania.cubeminicad.EntityVertex;

import java.util.ArrayList;

public final class PointList extends ArrayList<EntityVertex> {

	public PointList() {
		super();
	}

	public PointList(final EntityVertex... oPoints) {
		super(oPoints.length);

		for (final EntityVertex oPoint : oPoints) {
			add(oPoint);
		}

	}

	public final void addIfAbsent(final EntityVertex oPoint) {
		for (final EntityVertex gPoint : this) {
			// isSame is called with false; if a matching vertex is already present, the list is
			// left unchanged.
			if (gPoint.isSame(oPoint, false) == true)
				return;
		}
		this.add(oPoint);
	}

	public final EntityVertex first() {
		return (isEmpty() == true) ? null : get(0);
	}

	public final EntityVertex last() {
		return (isEmpty() == true) ? null : get(size() - 1);
	}

	/**
	 * Copies the vertices backwards into a temporary list, then refills this one; [a,b,c] becomes
	 * [c,b,a].
	 */
	public final void reverse() {
		final PointList oTemp = new PointList();
		for (int i = size(); --i >= 0;)
			oTemp.add(this.get(i));

		clear();
		addAll(oTemp);
	}

}
