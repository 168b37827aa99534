/*
 * Passes the HATCH type name and the given document to the base object handler, adding nothing.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the HATCH entity. */
public class HatchHandler extends DxfObjectHandler {

	public HatchHandler(DxfDocument document) {
		super("HATCH", document);
	}
}
