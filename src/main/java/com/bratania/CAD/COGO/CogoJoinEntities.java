package com.bratania.CAD.COGO;

import com.bratania.CAD.ActivityNewCAD;
import com.bratania.CAD.DrawPanelViewCAD;
import com.bratania.cubeminicad.CadEntity;
import com.bratania.cubeminicad.EntityItem;

import java.util.ArrayList;

/**
 * Joins the selected open polylines into one, each to the nearest free end of the chain,
 * whatever the gap between them (the gap becomes a segment).
 */
public class CogoJoinEntities extends CogoEntitiesEdit {

	public CogoJoinEntities(final ActivityNewCAD activity, final DrawPanelViewCAD view) {
		super(activity, view);
	}

	@Override
	protected int minEntities() {
		return 2;
	}

	@Override
	public boolean acceptsEntity(final EntityItem entity) {
		return entity instanceof CadEntity && !((CadEntity) entity).isClosed();
	}

	@Override
	protected String apply() {
		final int joined = CogoAutoJoin.joinChains(new ArrayList<>(mEntities), Double.MAX_VALUE);
		return joined + " entities joined";
	}
}
