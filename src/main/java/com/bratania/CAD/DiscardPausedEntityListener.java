package com.bratania.CAD;

import com.bratania.cubeminicad.CadShape;

/** "No" on "continue the paused entity?": the paused entity is deleted and nothing is pending. */
public final class DiscardPausedEntityListener extends DiscardOpenEntityListener {

	public DiscardPausedEntityListener(final ActivityNewCAD activity, final CadShape entity) {
		super(activity, entity, null);
	}
}
