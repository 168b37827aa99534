package com.bratania.CAD;

/**
 * The fingerprint sizes of the CAD cursor under the names ActivityNewCAD uses (the values are
 * those of PointStakeoutDisplayMode, which the CAD view takes).
 */
public final class FingerprintSize {

	public static final PointStakeoutDisplayMode eSmall = PointStakeoutDisplayMode.eSmall;
	public static final PointStakeoutDisplayMode eMedium = PointStakeoutDisplayMode.eMedium;
	public static final PointStakeoutDisplayMode eLarge = PointStakeoutDisplayMode.eLarge;

	private FingerprintSize() {
	}
}
