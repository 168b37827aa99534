package com.bratania.stxrefsys.georef;

/**
 * Options of a georeferencing fit.
 */
public class GeoRefOptions {
	/** One of the GFXROTTRSL_OPT_CALCMETHOD_ constants of {@link GeoRefConstants}. */
	public int calcMethod = GeoRefConstants.GFXROTTRSL_OPT_CALCMETHOD_AFFINE;
}
