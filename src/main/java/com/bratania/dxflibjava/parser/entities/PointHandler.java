/*
 * Passes the POINT type name and the given document to the base object handler, adding nothing.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the POINT entity. */
public class PointHandler extends DxfObjectHandler {

	public PointHandler(DxfDocument document) {
		super("POINT", document);
	}
}
