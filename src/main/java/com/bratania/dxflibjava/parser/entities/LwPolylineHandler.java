/*
 * Passes LWPOLYLINE, a name distinct from POLYLINE, and the document to the base object handler.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the LWPOLYLINE entity. */
public class LwPolylineHandler extends DxfObjectHandler {

	public LwPolylineHandler(DxfDocument document) {
		super("LWPOLYLINE", document);
	}
}
