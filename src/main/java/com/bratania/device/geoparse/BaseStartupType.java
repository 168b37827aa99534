package com.bratania.device.geoparse;

/**
 * How a base starts: on a single-point position it computes itself, or on a given (repeat)
 * position.
 */
public enum BaseStartupType {
	Single_0,
	Repeat_1
}
