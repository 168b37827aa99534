package com.bratania.CAD;

import com.bratania.cubeminicad.EntityItem;
import com.bratania.cubeminicad.NewPointSource;
import com.bratania.cubeminicad.SnapExchange;

/** The entities the pointer snaps to, from the result of a near point search. */
public final class SnapEntities {

	private SnapEntities() {
	}

	/**
	 * Each entity of the capturing snap point and of the nearest points found, once, in the
	 * order found.
	 */
	public static EntityCollection collect(final SnapExchange exchange) {
		final EntityCollection result = new EntityCollection();
		if (exchange == null)
			return result;
		add(result, exchange.m_oNearPointSens);
		for (final NewPointSource p : exchange.m_oNearestPointsList)
			add(result, p);
		return result;
	}

	private static void add(final EntityCollection result, final NewPointSource point) {
		if (point == null)
			return;
		final EntityItem entity = point.getEntity();
		if (entity != null && !result.containsEntity(entity))
			result.addEntity(entity);
	}
}
