package com.bratania.stxrefsys.imp;

/**
 * The survey's reference system settings.
 */
public final class ReferenceSystems {

	private ReferenceSystems() {
	}

	/** Epoch (MJD) of the survey's reference frame: nothing sets one, so the default epoch. */
	public static double getEpoch() {
		return DefaultValues.getDefaultEpoch();
	}
}
