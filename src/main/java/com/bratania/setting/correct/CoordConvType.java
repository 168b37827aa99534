package com.bratania.setting.correct;

import com.bratania.stxrefsys.gridtoground.GridToGroundParams;

/**
 * One point GPS localization of a coordinate system: the grid to ground parameters computed from
 * one (or two) known points.
 */
public class CoordConvType extends GridToGroundParams {

	/** The kind passed to ExtraDataHolder.getCoordConvPoints to read a localization back. */
	public static final CoordConvType iCoordConv = new CoordConvType();

	public CoordConvType() {
		super();
	}

	/** A copy of grid. */
	public CoordConvType(GridToGroundParams grid) {
		super();
		copyFrom(grid);
	}
}
