package com.bratania.stxrefsys.georef;

/**
 * Options of the image georeferencing.
 */
public final class GeoRefConstants {
	/** Similarity fit: shift, rotation and one scale. */
	public static final int GFXROTTRSL_OPT_CALCMETHOD_HELMERT = 0;
	/** Affine fit: shift and a full 2 x 2 matrix. */
	public static final int GFXROTTRSL_OPT_CALCMETHOD_AFFINE = 1;

	private GeoRefConstants() {
	}
}
