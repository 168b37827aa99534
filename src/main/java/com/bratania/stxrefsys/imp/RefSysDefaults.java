package com.bratania.stxrefsys.imp;

/**
 * Defaults of the reference systems.
 */
public final class RefSysDefaults {
	private RefSysDefaults() {
	}

	/** Reference epoch (MJD) used when none is known. */
	public static double getDefaultRefEpoch() {
		return DefaultValues.getDefaultEpoch();
	}
}
