package com.bratania.device.data.ts;

/**
 * Fills in the derived values of a measurement (see {@link TPSDataCalc}).
 */
final class ValueCalculator {
	private ValueCalculator() {
	}

	/** Computes the derived distances; with {@code onlyMissing}, stored values are kept. */
	static void calculate(TPSData data, boolean onlyMissing) {
		TPSDataCalc.recomputeDistances(data, onlyMissing);
	}
}
