package com.bratania.stxrefsys.georef;

/**
 * Result data of a georeferencing: the transformation coefficients in the form the caller
 * expects.
 */
public class GeoRefData {
	public final Object data;

	public GeoRefData(Object data) {
		this.data = data;
	}
}
