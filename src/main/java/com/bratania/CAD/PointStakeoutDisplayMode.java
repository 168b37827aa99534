package com.bratania.CAD;

/**
 * Size of the CAD cursor's fingerprint (the handle dragged beside the cross), in the order of
 * IconSize; halfSizeDp is half of its side in dp.
 */
public enum PointStakeoutDisplayMode {
	eSmall(24), eMedium(32), eLarge(44);

	public final int halfSizeDp;

	PointStakeoutDisplayMode(int halfSizeDp) {
		this.halfSizeDp = halfSizeDp;
	}

	/** The size for an IconSize value as CadConfig stores it (asInt); unknown values give eMedium. */
	public static PointStakeoutDisplayMode fromInt(int value) {
		for (PointStakeoutDisplayMode m : values())
			if (m.ordinal() == value)
				return m;
		return eMedium;
	}
}
