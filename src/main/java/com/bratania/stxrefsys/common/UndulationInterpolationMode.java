package com.bratania.stxrefsys.common;

/**
 * How geoid undulations are interpolated between grid nodes.
 */
public enum UndulationInterpolationMode {
	INT_UNDU_MODE_BILINEAR,
	INT_UNDU_MODE_BIQUADRATIC,
	INT_UNDU_MODE_BICUBIC
}
