package com.bratania.setting.correct;

/**
 * Selects which grid to ground parameters ExtraDataHolder.getGridToGroundParameters reads: the
 * one point localization (iCoordConv).
 */
public final class CoordConvProvider {

	public static final CoordConvProvider iCoordConv = new CoordConvProvider();

	private CoordConvProvider() {
	}
}
