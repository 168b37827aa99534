package com.bratania.cube.config;

/**
 * The survey instrument the survey screen works with.
 */
public enum SurveyDeviceSelectorEnum {
	GPS,
	TPS
}
