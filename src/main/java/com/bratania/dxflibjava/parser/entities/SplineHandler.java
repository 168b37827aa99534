/*
 * Gives the base object handler the SPLINE type name and the document it is constructed with.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the SPLINE entity. */
public class SplineHandler extends DxfObjectHandler {

	public SplineHandler(DxfDocument document) {
		super("SPLINE", document);
	}
}
