package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubeminicad.CadEntity;

/**
 * Copies the selected entities by the vector from a base point to a destination point (the
 * copies are moved, the originals stay).
 */
public class CogoCopy extends CogoEntitiesMove {

	public CogoCopy(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected CadEntity target(final CadEntity selected) {
		return CadEntity.clone(selected);
	}
}
