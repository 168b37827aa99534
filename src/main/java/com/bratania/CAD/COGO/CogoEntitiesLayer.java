/*
 * Moves the selected entities onto the layer the user chooses. needsLayer() makes the base command
 * show the layer list before apply(), which then reads the current layer.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubeminicad.CadEntity;

/**
 * Moves the selected entities to the layer the user chooses.
 */
public class CogoEntitiesLayer extends CogoEntitiesEdit {

	public CogoEntitiesLayer(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected boolean needsLayer() {
		return true;
	}

	@Override
	protected String apply() {
		final long layerId = currentLayerId();
		int moved = 0;
		for (final CadEntity entity : mEntities) {
			// Entities already on that layer are skipped, so the count reports only the entities
			// that actually moved.
			if (entity.getLayerId() == layerId)
				continue;
			entity.setLayerId(layerId);
			entity.commit();
			moved++;
		}
		return moved + " entities moved to the layer";
	}
}
