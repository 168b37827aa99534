/*
 * Passes the SOLID type name and the document to the base object handler, adding no behaviour.
 */
package com.bratania.dxflibjava.parser.entities;

import com.bratania.dxflibjava.dxf.DxfDocument;
import com.bratania.dxflibjava.parser.DxfObjectHandler;

/** Handler of the SOLID entity. */
public class SolidHandler extends DxfObjectHandler {

	public SolidHandler(DxfDocument document) {
		super("SOLID", document);
	}
}
