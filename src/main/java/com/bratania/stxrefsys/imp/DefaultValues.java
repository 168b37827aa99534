package com.bratania.stxrefsys.imp;

/**
 * Defaults used when a value is missing.
 */
public final class DefaultValues {
	/** MJD of 2000-01-01 12:00, the epoch used when a point has none. */
	public static final double DEFAULT_EPOCH_MJD = 51544.5;

	private DefaultValues() {
	}

	public static double getDefaultEpoch() {
		return DEFAULT_EPOCH_MJD;
	}

	/** Same as {@link #getDefaultEpoch()}. */
	public static double getMjdEpoch() {
		return DEFAULT_EPOCH_MJD;
	}

	/** Neutral value of a scale factor. */
	public static double getDefaultValue() {
		return 1.0;
	}

	/** Height used when a point has none. */
	public static double getDefaultHeight() {
		return 0.0;
	}

	/** Geoid height (undulation) used when no geoid model gives one. */
	public static double getDefaultGeoidHeight() {
		return 0.0;
	}
}
