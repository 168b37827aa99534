package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubeminicad.CadEntity;

/**
 * Builds the offset of a polyline at the typed distance (positive to the right of its direction,
 * negative to the left) as a new polyline on the same layer.
 */
public class CogoBuildOffset extends CogoEntitiesEdit {

	public CogoBuildOffset(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected boolean singleEntity() {
		return true;
	}

	@Override
	protected boolean needsDistance() {
		return true;
	}

	@Override
	protected String apply() {
		final CadEntity entity = mEntities.get(0);
		final CadEntity result = newPolyline(entity.getDocument(), offset(coords(entity), entity.isClosed(), mValue),
				entity.isClosed(), entity.getLayerId());
		if (result == null)
			return "The offset cannot be built";
		copyStyle(entity, result);
		return "Offset built";
	}
}
