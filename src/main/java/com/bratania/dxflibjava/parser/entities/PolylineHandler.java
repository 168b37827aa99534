/*
 * Gives the base object handler the POLYLINE type name, while VERTEX and LWPOLYLINE have their own
 * handlers.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the POLYLINE entity. */
public class PolylineHandler extends DxfObjectHandler {

	public PolylineHandler(DxfDocument document) {
		super("POLYLINE", document);
	}
}
