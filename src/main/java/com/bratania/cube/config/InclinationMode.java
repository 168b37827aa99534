package com.bratania.cube.config;

/**
 * How the pole inclination is taken into account on export.
 */
public enum InclinationMode {
	smDisabled,
	smTiltCorrection,
	smEBubble
}
