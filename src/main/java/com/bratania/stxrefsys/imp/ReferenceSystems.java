package com.bratania.stxrefsys.imp;

/**
 * The survey's reference system settings.
 */
public final class ReferenceSystems {
	private static volatile double sEpoch = DefaultValues.getDefaultEpoch();

	private ReferenceSystems() {
	}

	/** Epoch (MJD) of the survey's reference frame. */
	public static double getEpoch() {
		return sEpoch;
	}

	public static void setEpoch(double epochMjd) {
		sEpoch = Double.isNaN(epochMjd) ? DefaultValues.getDefaultEpoch() : epochMjd;
	}
}
