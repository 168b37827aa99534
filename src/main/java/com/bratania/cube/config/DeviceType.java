package com.bratania.cube.config;

/**
 * The kind of instrument the program surveys with.
 */
public enum DeviceType {
	Invalid,
	GPS,
	TPS
}
