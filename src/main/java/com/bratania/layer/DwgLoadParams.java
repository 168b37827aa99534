package com.bratania.layer;

/**
 * What a DWG layer is opened with: the file and the unit conversion of its coordinates to meters
 * (set from the drawing's units when it is first opened); dwgBounds receives the drawing's bounds.
 */
public final class DwgLoadParams {

	/** Path of the DWG file. */
	public String strFileName = "";
	/** The drawing units to meters. */
	public UnitConverter unitConverter = new UnitConverter();
	/** The drawing's bounds as the DWG service reports them (min x, y, z, max x, y, z). */
	public final double[] dwgBounds = new double[6];
}
