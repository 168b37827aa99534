/*
 * Configures the base object handler with the DIMENSION type name and the given document, nothing
 * more.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the DIMENSION entity. */
public class DimensionHandler extends DxfObjectHandler {

	public DimensionHandler(DxfDocument document) {
		super("DIMENSION", document);
	}
}
