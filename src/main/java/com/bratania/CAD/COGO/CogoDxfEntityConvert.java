package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubeminicad.BaseEntity;
import com.bratania.cubeminicad.EntityItem;

/**
 * Converts the selected entities (arcs, circles, imported DXF shapes) to plain polylines that the
 * other commands can edit.
 */
public class CogoDxfEntityConvert extends CogoEntitiesEdit {

	public CogoDxfEntityConvert(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int minEntities() {
		return 0;
	}

	@Override
	protected String apply() {
		int converted = 0;
		for (final EntityItem item : mView.getCogoEntities()) {
			if (item instanceof BaseEntity && ((BaseEntity) item).getEntityType() != 2
					&& ((BaseEntity) item).convertToPolyline(true))
				converted++;
		}
		return converted + " entities converted";
	}
}
