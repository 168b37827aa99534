/*
 * Moves each selected survey point to the current layer, leaving points already on it unchanged.
 */
package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.project.data.LayerPoint;

/**
 * Moves the selected survey points to the layer the user chooses.
 */
public class CogoPointsLayer extends CogoPointsEdit {

	public CogoPointsLayer(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected boolean needsLayer() {
		return true;
	}

	@Override
	protected boolean edit(final LayerPoint point) {
		final long layerId = currentLayerId();
		// A point already on the layer returns false.
		if (point.getLayerId() == layerId)
			return false;
		point.setLayerId(layerId);
		return true;
	}
}
