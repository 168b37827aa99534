package com.bratania.cube.config;

/**
 * The background map under the survey view.
 */
public enum BackgroundMapType {
	None,
	OpenStreetMap,
	GoogleMaps,
	BingMaps
}
